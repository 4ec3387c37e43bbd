package com.garrezo.akumalib.api.entities.creatures;

import com.garrezo.akumalib.api.advancements.AkumaCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EntityGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

/**
 * A small creature that players can capture.
 * Each creature defines how it reacts to players through its {@link CreatureReaction}
 * and, optionally, the blocks it can perch on through a {@link CreaturePerch}.
 */
public abstract class CatchableCreature extends PathfinderMob
{
    /** Smallest bounding box size used when deciding how far away the creature is rendered. */
    public static final double MIN_RENDER_SIZE = 0.75;
    /**
     * Synced to clients; getVariant and setVariant read and write it, and natural spawns draw 0
     * for the common variant or 1 for the rare one.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(CatchableCreature.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so clients see the take-off state; while it is true the creature is kept from
     * despawning through m_142391_.
     */
    private static final EntityDataAccessor<Boolean> TAKING_OFF = SynchedEntityData.m_135353_(CatchableCreature.class, EntityDataSerializers.f_135035_);
    /**
     * Holds the perch face index, or -1 when not perched, so clients can tell a perched creature
     * from its face alone.
     */
    private static final EntityDataAccessor<Integer> PERCH_FACE = SynchedEntityData.m_135353_(CatchableCreature.class, EntityDataSerializers.f_135028_);

    /**
     * Saved as "Released"; a released creature ignores players when fleeing, never attacks, and
     * cannot be startled.
     */
    private boolean released;
    /**
     * Kept only in memory and never saved, so the count of attacks made goes back to zero after a
     * reload.
     */
    private int attacksMade;

    /**
     * Server-side only, and never synced to clients; isPerched reads PERCH_FACE instead of this
     * field.
     */
    @Nullable
    private BlockPos perchBlock;
    /**
     * The exact spot the tick loop snaps the creature back to, kept as long as the creature stays
     * perched.
     */
    private Vec3 perchPosition = Vec3.f_82478_;
    private float perchYRot;
    @Nullable
    private UUID startledBy;
    private int startledTicks;

    protected CatchableCreature(EntityType<? extends CatchableCreature> type, Level level)
    {
        super(type, level);
    }

    public static AttributeSupplier.Builder createCatchableAttributes()
    {
        // Builds on the plain mob attributes, setting health to 2 and movement speed to 0.25.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 2.0D).m_22268_(Attributes.f_22279_, 0.25D);
    }

    @Override
    protected void m_8099_()
    {
        // Goals are picked by priority, lowest first: swimming comes first, then the reaction,
        // then perching, then wandering.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The reaction is read only once, when the goals are registered, so it should not depend
        // on state that changes later.
        switch (this.getReaction())
        {
            case TAKE_OFF -> this.f_21345_.m_25352_(1, new TakeOffEscapeGoal(this));
            case FLEE -> this.f_21345_.m_25352_(1, this.fleeGoal(1.4D));
            case ATTACK -> this.addAttackGoals();
            default -> {}
        }
        this.f_21345_.m_25352_(3, new PerchGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }

    // Reacting goals, overridable to tune each creature.

    /** How this creature reacts to an approaching player. */
    public CreatureReaction getReaction()
    {
        return CreatureReaction.FLEE;
    }

    /** The base distance at which this creature notices a player. */
    public float getFleeDistance()
    {
        return 6.0F;
    }

    /**
     * Builds the goal making this creature move away from an approaching player. Override to
     * customise which players it reacts to or the escape behaviour.
     */
    protected AvoidEntityGoal<Player> fleeGoal(double speed)
    {
        // Released creatures never flee; otherwise a player within notice range, or the player
        // that startled it, makes it flee.
        return new AvoidEntityGoal<Player>(this, Player.class, this.getFleeDistance(),
            1.0D, speed, entity -> !this.isReleased() && entity instanceof Player player && (this.notices(player) || this.isStartledBy(player)))
        {
            @Override
            public void m_8056_()
            {
                // Leaves the perch before running, because perched creatures have gravity off and
                // are pinned in place every tick.
                CatchableCreature.this.unperch();
                super.m_8056_();
            }
        };
    }

    /** The goals making this creature attack an approaching player and escape once spent. */
    protected void addAttackGoals()
    {
        this.f_21345_.m_25352_(1, new CreatureAttackGoal(this));
        this.f_21345_.m_25352_(2, new TakeOffEscapeGoal(this));
    }

    /** How many attacks this creature makes before it stops attacking. */
    public int getMaxAttacks()
    {
        return 3;
    }

    /** The damage each attack deals to the player. */
    public float getAttackDamage()
    {
        return 1.0F;
    }

    /** The movement speed used while closing in to attack. */
    public double getAttackSpeed()
    {
        return 1.4D;
    }

    /** Called whenever an attack connects with a player. Override for special effects. */
    public void onAttackHit(LivingEntity target)
    {
    }

    /** Whether this creature has attacks left. */
    public boolean canStillAttack()
    {
        // With the default of 3 attacks, the creature stops attacking once attacksMade reaches 3.
        return this.attacksMade < this.getMaxAttacks();
    }

    /** Records one attack made. */
    public void recordAttack()
    {
        this.attacksMade++;
    }

    // Escaping, overridable to tune each creature's escape.

    /** The movement speed used when taking off to escape an approaching player. */
    public double getEscapeSpeed()
    {
        return 1.8D;
    }

    /** Whether a living entity is one this creature can notice and be scared of. */
    public static boolean scares(LivingEntity entity)
    {
        // Sneaking players never scare a creature; EntitySelector.f_20406_ further filters which
        // entities count.
        return !entity.m_20163_() && EntitySelector.f_20406_.test(entity);
    }

    /** Sources of extra distance by which players can sneak up to a creature before it notices. */
    private static final List<ToDoubleFunction<Player>> QUIET_STEPS = new CopyOnWriteArrayList<>();
    /** Sources of extra lingering ticks for a player. */
    private static final List<ToIntFunction<Player>> LINGERS = new CopyOnWriteArrayList<>();

    /** Adds a source of quiet-stepping distance. */
    public static void addQuietStep(ToDoubleFunction<Player> bonus)
    {
        QUIET_STEPS.add(bonus);
    }

    /** Adds a source of lingering ticks. */
    public static void addLinger(ToIntFunction<Player> ticks)
    {
        LINGERS.add(ticks);
    }

    /** Extra distance by which quiet-stepping lets a player sneak up before this creature notices them. */
    public static double quietStep(Player player)
    {
        double quiet = 0;
        for (ToDoubleFunction<Player> step : QUIET_STEPS)
        {
            quiet += step.applyAsDouble(player);
        }
        // Sources may return negative amounts, but the total is clamped to zero so the notice
        // range is never widened.
        return Math.max(0, quiet);
    }

    /** Total lingering ticks of a player, summed over all sources and never negative. */
    public static int linger(Player player)
    {
        int ticks = 0;
        for (ToIntFunction<Player> linger : LINGERS)
        {
            ticks += linger.applyAsInt(player);
        }
        // The total is clamped to zero, so negative sources can only cancel out positive ones.
        return Math.max(0, ticks);
    }

    /**
     * Whether this creature notices a player. Distance is measured from the creature, and shrinks
     * for every quiet-stepping source (see {@link #addQuietStep}).
     */
    public boolean notices(Player player)
    {
        // Example: a flee distance of 6 with a quiet step of 2 gives a range of 4, compared
        // squared, so 16. Any quiet step of 6 or more gives a range of 0.
        double range = Math.max(0, this.getFleeDistance() - quietStep(player));
        return scares(player) && this.m_20280_(player) <= range * range;
    }

    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, 0);
        this.f_19804_.m_135372_(TAKING_OFF, false);
        this.f_19804_.m_135372_(PERCH_FACE, -1);
    }

    /** The surfaces this creature can perch on. {@code null} disables perching. */
    @Nullable
    public CreaturePerch getPerch()
    {
        return null;
    }

    public boolean isPerched()
    {
        // Derived from the synced face, so it gives the same answer on both the client and the
        // server.
        return this.f_19804_.m_135370_(PERCH_FACE) >= 0;
    }

    /** The face of the block this creature is perched on, if any. */
    @Nullable
    public Direction getPerchFace()
    {
        int face = this.f_19804_.m_135370_(PERCH_FACE);
        return face < 0 ? null : Direction.m_122376_(face);
    }

    /**
     * Tries to perch near the creature's current position. Only works server side.
     */
    public boolean tryPerch(int range)
    {
        // Never perches on the client, so the perch state is set only on the server and reaches
        // clients through PERCH_FACE.
        return !this.m_9236_().m_5776_() && this.tryPerch(this.m_9236_(), range);
    }

    /**
     * Looks for a perch near the creature's current position and latches on it straightaway.
     *
     * @return whether a perch was found and taken
     */
    public boolean tryPerch(LevelReader level, int range)
    {
        CreaturePerch perch = this.getPerch();
        if (perch == null)
        {
            return false;
        }
        // The half width is passed so the spot found fits the creature; spots another creature
        // already holds are skipped.
        return perch.find(level, this.m_20183_(), range, this.m_217043_(), this.m_20205_() * 0.5F, spot -> !this.isHeld(level, spot)).map(spot ->
        {
            this.perchOn(spot.block(), spot.face(), spot.position(), spot.yRot());
            return true;
        }).orElse(false);
    }

    private boolean isHeld(LevelReader level, BlockPos pos)
    {
        // Checks for creatures within 1.5 blocks of the spot that hold the same perch block;
        // levels that cannot be searched for entities never report a spot as held.
        return level instanceof EntityGetter getter && !getter.m_6443_(CatchableCreature.class,
            new AABB(pos).m_82400_(1.5D), creature -> creature != this && pos.equals(creature.perchBlock)).isEmpty();
    }

    /** The block this creature is perched on, if any. */
    @Nullable
    public BlockPos getPerchBlock()
    {
        return this.perchBlock;
    }

    /**
     * Frightens this creature, making it leave its perch. Unless released, it then stays startled
     * by the given player for {@link #STARTLE_TICKS} ticks.
     */
    public void startle(@Nullable Player player)
    {
        // Always leaves the perch, even when released or called on the client.
        this.unperch();
        // Released creatures are never startled.
        if (!this.isReleased() && !this.m_9236_().m_5776_())
        {
            // A null player still starts the timer, but then isStartledBy never matches any
            // player.
            this.startledBy = player == null ? null : player.m_20148_();
            this.startledTicks = STARTLE_TICKS;
        }
    }

    /** Whether this creature is currently startled. */
    public boolean isStartled()
    {
        return this.startledTicks > 0;
    }

    /** Whether this creature was startled by the given player. */
    public boolean isStartledBy(Player player)
    {
        // Compares by UUID, so the player is still matched after reconnecting within the 40 ticks.
        return this.isStartled() && player.m_20148_().equals(this.startledBy);
    }

    /** The player that startled this creature, while it is still startled. */
    @Nullable
    public Player getStartler()
    {
        // Looks the player up by UUID, so it gives null if that player is no longer in the level.
        return this.isStartled() && this.startledBy != null ? this.m_9236_().m_46003_(this.startledBy) : null;
    }

    /** How long a startle lasts, in ticks. */
    public static final int STARTLE_TICKS = 40;

    /** Attaches the creature to the given face of the given block. */
    protected void perchOn(BlockPos pos, Direction face, Vec3 position, float yRot)
    {
        this.perchBlock = pos;
        this.perchPosition = position;
        this.perchYRot = yRot;
        // Snaps the creature to the spot with zero pitch and matches its body and head yaw, so it
        // does not visibly turn.
        this.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yRot, 0.0F);
        this.f_20883_ = yRot;
        this.f_20885_ = yRot;
        this.m_20256_(Vec3.f_82478_);
        // Turns gravity off so the creature can cling to walls and ceilings.
        this.m_20242_(true);
        this.f_19804_.m_135381_(PERCH_FACE, face.m_122411_());
    }

    /** Stops perching and resumes moving around. */
    public void unperch()
    {
        if (!this.isPerched())
        {
            return;
        }
        this.perchBlock = null;
        this.f_19804_.m_135381_(PERCH_FACE, -1);
        // Turns gravity back on; a flying creature that is not resting will drop until it takes
        // off again.
        this.m_20242_(false);
    }

    @Override
    public void m_8119_()
    {
        if (this.startledTicks > 0)
        {
            // Counted down on both sides, but the timer is set only on the server.
            this.startledTicks--;
        }
        if (!this.m_9236_().m_5776_() && this.isPerched())
        {
            CreaturePerch perch = this.getPerch();
            Direction face = this.getPerchFace();
            // Drops a perch state that cannot be checked, such as one loaded without a perch
            // block.
            if (perch == null || this.perchBlock == null || face == null)
            {
                this.unperch();
            }
            else if (this.f_19797_ % 20 == 0 && !perch.isValid(this.m_9236_(), this.perchBlock, face))
            {
                // The perch is no longer valid.
                this.startle(null);
            }
            else
            {
                // Holds the creature exactly on the perch spot even if anything pushes it around.
                this.m_20256_(Vec3.f_82478_);
                // Teleports only when the creature has drifted more than 0.01 blocks, since that
                // is a squared distance of 1.0E-4.
                if (this.m_20182_().m_82557_(this.perchPosition) > 1.0E-4D)
                {
                    this.m_146884_(this.perchPosition);
                }
                this.m_146922_(this.perchYRot);
                this.f_20883_ = this.perchYRot;
                this.f_20885_ = this.perchYRot;
            }
        }
        super.m_8119_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount)
    {
        // Leaves the perch only when damage was actually taken, and only on the server.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().m_5776_())
        {
            this.unperch();
        }
        return hurt;
    }

    // Perched creatures stay where they are.

    @Override
    public boolean m_6094_()
    {
        // Perched creatures cannot be pushed by other entities.
        return !this.isPerched() && super.m_6094_();
    }

    @Override
    public boolean m_6063_()
    {
        // Perched creatures ignore being pushed by fluids as well.
        return !this.isPerched() && super.m_6063_();
    }

    /** Whether this creature was released by a player. */
    public boolean isReleased()
    {
        return this.released;
    }

    public void setReleased(boolean released)
    {
        this.released = released;
        if (released)
        {
            // Released creatures never despawn.
            this.m_21530_();
        }
    }

    /**
     * Spawns a released creature of the given type at the given position. The creature is marked
     * {@linkplain #setReleased(boolean) released} immediately.
     *
     * @return the spawned creature, or {@code null} if it could not be created
     */
    @Nullable
    public static <T extends CatchableCreature> T release(EntityType<T> type, ServerLevel level, Vec3 position, float yRot, int variant)
    {
        CatchableCreature creature = type.m_20615_(level);
        if (creature == null)
        {
            return null;
        }
        // Sets the position and yaw before the entity is added to the level, so it appears facing
        // the right way from its first tick.
        creature.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yRot, 0.0F);
        creature.f_20883_ = yRot;
        creature.f_20885_ = yRot;
        creature.setVariant(variant);
        creature.setReleased(true);
        level.m_7967_(creature);
        return (T) creature;
    }

    /** Whether this creature is currently taking off. */
    public boolean isTakingOff()
    {
        return this.f_19804_.m_135370_(TAKING_OFF);
    }

    public void setTakingOff(boolean takingOff)
    {
        this.f_19804_.m_135381_(TAKING_OFF, takingOff);
    }

    public int getVariant()
    {
        return this.f_19804_.m_135370_(VARIANT);
    }

    public void setVariant(int variant)
    {
        this.f_19804_.m_135381_(VARIANT, variant);
    }

    /** Picks a variant for a naturally spawned creature. */
    protected int pickVariant(RandomSource random)
    {
        // Draws a float from 0 to 1, so with the default chance of 0 every creature spawns as
        // variant 0.
        return random.m_188501_() < this.getRareVariantChance() ? 1 : 0;
    }

    /** The chance of spawning as the rare variant instead of the common one. */
    protected float getRareVariantChance()
    {
        return 0.0F;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
        @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag)
    {
        // The variant is picked before the superclass runs, so subclasses overriding spawn logic
        // already see it.
        this.setVariant(this.pickVariant(level.m_213780_()));
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Event and chunk-generation spawns skip the perch search, so world generation never looks
        // around for a perch.
        if (reason != MobSpawnType.EVENT && reason != MobSpawnType.CHUNK_GENERATION)
        {
            // Tries to start out perched; spawn eggs only search close by.
            this.tryPerch(level, reason == MobSpawnType.SPAWN_EGG ? 3 : 8);
        }
        return data;
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.getVariant());
        tag.m_128379_("Released", this.released);
        Direction face = this.getPerchFace();
        // The perch is saved only when both the face and the block are known; otherwise the
        // creature loads unperched.
        if (face != null && this.perchBlock != null)
        {
            CompoundTag perch = new CompoundTag();
            perch.m_128356_("Block", this.perchBlock.m_121878_());
            perch.m_128405_("Face", face.m_122411_());
            perch.m_128347_("X", this.perchPosition.f_82479_);
            perch.m_128347_("Y", this.perchPosition.f_82480_);
            perch.m_128347_("Z", this.perchPosition.f_82481_);
            perch.m_128350_("YRot", this.perchYRot);
            tag.m_128365_("Perch", perch);
        }
    }

    @Override
    public boolean m_142391_()
    {
        // A creature that is taking off never despawns, which keeps it from vanishing mid-escape.
        return !this.isTakingOff() && super.m_142391_();
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        this.setVariant(tag.m_128451_("Variant"));
        this.released = tag.m_128471_("Released");
        if (tag.m_128441_("Perch"))
        {
            CompoundTag perch = tag.m_128469_("Perch");
            // Goes through perchOn so that gravity, facing and the synced face are all restored
            // together on load.
            this.perchOn
            (
                BlockPos.m_122022_(perch.m_128454_("Block")),
                Direction.m_122376_(perch.m_128451_("Face")),
                new Vec3(perch.m_128459_("X"), perch.m_128459_("Y"), perch.m_128459_("Z")),
                perch.m_128457_("YRot")
            );
        }
    }

    /**
     * Renders the creature as far away as if its bounding box were at least
     * {@link #MIN_RENDER_SIZE} in size.
     */
    @Override
    public boolean m_6783_(double distance)
    {
        double size = this.m_20191_().m_82309_();
        // Guards against a NaN size from a broken bounding box as well as very small ones.
        if (Double.isNaN(size) || size < MIN_RENDER_SIZE)
        {
            size = MIN_RENDER_SIZE;
        }
        // Example: a size of 0.75 at a scale factor of 1 gives 48, so the creature renders when
        // the squared distance is under 2304.
        size *= 64.0D * this.m_20150_();
        return distance < size * size;
    }

    /** The loot table rolled when this creature is captured, defaulting to its entity id. */
    public ResourceLocation getCaptureLootTable()
    {
        ResourceLocation id = EntityType.m_20613_(this.m_6095_());
        // Example: an entity id of ns:moth maps to the loot table ns:capture/moth.
        return new ResourceLocation(id.m_135827_(), "capture/" + id.m_135815_());
    }

    /** Whether the given tool can catch this creature. Override for captures that need a specific tool. */
    public boolean canBeCapturedWith(ItemStack stack)
    {
        return true;
    }

    /**
     * Captures this creature with the given tool. The loot is rolled from a dedicated loot table
     * (see {@link #getCaptureLootTable()}) with the player's luck and given to the player.
     *
     * <p>Offers a {@link CreatureCaptureEvent} a chance to cancel or edit the loot, then removes
     * the creature and triggers {@link AkumaCriteria#CREATURE_CAPTURE}.
     */
    public boolean capture(ServerPlayer player, ItemStack stack)
    {
        // Dead or removed creatures, the wrong tool, and client levels all give false without
        // rolling any loot.
        if (!this.m_6084_() || !this.canBeCapturedWith(stack) || !(this.m_9236_() instanceof ServerLevel level))
        {
            return false;
        }
        LootTable table = level.m_7654_().m_278653_().m_278676_(this.getCaptureLootTable());
        LootParams params = new LootParams.Builder(level)
            .m_287286_(LootContextParams.f_81460_, this.m_20182_())
            .m_287286_(LootContextParams.f_81455_, this)
            .m_287239_(player.m_36336_())
            .m_287235_(LootContextParamSets.f_81416_);
        List<ItemStack> loot = new ArrayList<>(table.m_287195_(params));
        CreatureCaptureEvent event = new CreatureCaptureEvent(player, this, stack, loot);
        // A cancelled event leaves the creature in the world and gives the player nothing.
        if (MinecraftForge.EVENT_BUS.post(event))
        {
            return false;
        }
        // Hands over the loot as the event left it.
        event.getLoot().forEach(drop -> player.m_150109_().m_150079_(drop.m_41777_()));
        AkumaCriteria.CREATURE_CAPTURE.trigger(player, this, stack);
        // Discarded only after the criterion has been triggered, so the trigger still sees a
        // creature that is in the world.
        this.m_146870_();
        return true;
    }
}
