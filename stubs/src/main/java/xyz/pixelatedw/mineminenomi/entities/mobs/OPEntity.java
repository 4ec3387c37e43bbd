// Stand-in for the base mod's OPEntity: a pathfinder mob with skin textures (the one it wears synced to its trackers) and its entity stats that tells
// its trackers when it aims; no AI of its own but the target goal its kinds add; it has its doriki as it spawns.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SToggleAnimationPacket;

public abstract class OPEntity extends PathfinderMob {
    private final String[] textures;

    protected OPEntity(EntityType<? extends PathfinderMob> type, Level world, String[] textures) {
        super(type, world);
        this.textures = textures == null ? new String[0] : textures;
    }

    protected OPEntity(EntityType<? extends PathfinderMob> type, Level world) {
        this(type, world, null);
    }

    /** A human NPC's Rokushiki: each of the six techniques with its goal, at the given priority. */
    static void learnRokushiki(OPEntity entity, int priority) {
        entity.f_21345_.m_25352_(priority, new xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal(entity, xyz.pixelatedw.mineminenomi.abilities.rokushiki.SoruAbility.INSTANCE.get()));
        entity.f_21345_.m_25352_(priority, new xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal(entity, xyz.pixelatedw.mineminenomi.abilities.rokushiki.ShiganAbility.INSTANCE.get()));
        entity.f_21345_.m_25352_(priority, new xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveGuardAbilityWrapperGoal(entity, xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility.INSTANCE.get()));
        entity.f_21345_.m_25352_(priority, new xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ProjectileAbilityWrapperGoal(entity, xyz.pixelatedw.mineminenomi.abilities.rokushiki.RankyakuAbility.INSTANCE.get()));
        entity.f_21345_.m_25352_(priority, new xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveRetreatAbilityWrapperGoal(entity, xyz.pixelatedw.mineminenomi.abilities.rokushiki.GeppoAbility.INSTANCE.get()));
        entity.f_21345_.m_25352_(priority, new xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveGuardAbilityWrapperGoal(entity, xyz.pixelatedw.mineminenomi.abilities.rokushiki.KamieAbility.INSTANCE.get()));
    }

    /** The NPCs' target goal, at the given priority: with no living target, the closest living entity within follow range that the predicate accepts. */
    static void targetEnemies(OPEntity entity, int priority, xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate predicate) {
        entity.f_21346_.m_25352_(priority, new net.minecraft.world.entity.ai.goal.Goal() {
            private net.minecraft.world.entity.LivingEntity found;

            @Override
            public boolean m_8036_() {
                if (entity.m_5448_() != null && entity.m_5448_().m_6084_()) {
                    return false;
                }
                this.found = xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper.<net.minecraft.world.entity.LivingEntity>getEntitiesInArea(entity.m_9236_(), entity,
                                entity.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_), predicate, net.minecraft.world.entity.LivingEntity.class).stream()
                        .filter(net.minecraft.world.entity.LivingEntity::m_6084_)
                        .min(xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper.closestComparator(entity.m_20182_())).orElse(null);
                return this.found != null;
            }

            @Override
            public boolean m_8045_() {
                return false;
            }

            @Override
            public void m_8056_() {
                entity.m_6710_(this.found);
            }
        });
    }

    /** A swordsman NPC's set-up (its initSwordsman): a sword in its main hand; the style's techniques are not known here. */
    static void equipSword(OPEntity entity) {
        entity.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42383_));
    }

    public String[] getTextures() {
        return this.textures;
    }

    /** Whether the NPC's spawn setup already ran. */
    private boolean isInitialized;
    /** Whether a spawner made the NPC. */
    private boolean isSpawnerChild;
    /** Where the NPC goes back to, if anywhere. */
    private java.util.Optional<net.minecraft.world.phys.Vec3> homePosition = java.util.Optional.empty();

    public boolean isInitialized() {
        return this.isInitialized;
    }

    public void setInitialized(boolean initialized) {
        this.isInitialized = initialized;
    }

    public boolean isSpawnerChild() {
        return this.isSpawnerChild;
    }

    public void setSpawnerChild(boolean spawnerChild) {
        this.isSpawnerChild = spawnerChild;
    }

    public java.util.Optional<net.minecraft.world.phys.Vec3> getHomePosition() {
        return this.homePosition;
    }

    public void setHomePosition(@javax.annotation.Nullable net.minecraft.world.phys.Vec3 home) {
        this.homePosition = java.util.Optional.ofNullable(home);
    }

    /** tick: a mob's; then, on the server, tells those tracking the NPC that it aims (it has a target) or that it stopped aiming. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            return;
        }
        if (this.m_5448_() != null) {
            ModNetwork.sendToAllTracking(SToggleAnimationPacket.playAnimation(this, ModAnimations.AIM_SNIPER, 20, false), this);
        } else {
            ModNetwork.sendToAllTracking(SToggleAnimationPacket.stopAnimation(this, ModAnimations.AIM_SNIPER), this);
        }
    }

    /** addAdditionalSaveData: a mob's. */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
    }

    /** readAdditionalSaveData: a mob's. */
    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
    }

    /** finalizeSpawn: the NPC's doriki (a guess: 100 for every kind; the base mod's own amounts are not known here), then a mob's. */
    @Override
    public net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty,
            net.minecraft.world.entity.MobSpawnType reason, @javax.annotation.Nullable net.minecraft.world.entity.SpawnGroupData spawnData,
            @javax.annotation.Nullable net.minecraft.nbt.CompoundTag dataTag) {
        this.getEntityStats().setDoriki(100);
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    public IEntityStats getEntityStats() {
        return EntityStatsCapability.get(this).orElseThrow();
    }

    /** The base attributes of the base mod's humanoid NPCs. */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }
    private net.minecraft.resources.ResourceLocation[] skins = new net.minecraft.resources.ResourceLocation[0];
    /** The skin worn, synced to the NPC's trackers ("" for none). */
    private static final net.minecraft.network.syncher.EntityDataAccessor<String> TEXTURE = net.minecraft.network.syncher.SynchedEntityData.m_135353_(OPEntity.class, net.minecraft.network.syncher.EntityDataSerializers.f_135030_);

    /** defineSynchedData: a mob's, and the skin worn. */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(TEXTURE, "");
    }

    /** The skins this NPC may wear. */
    public void setTextures(net.minecraft.resources.ResourceLocation[] textures) {
        this.skins = textures;
    }

    /** Puts on one of the skins, picked at random; none when there are none. */
    public void chooseTexture(net.minecraft.util.RandomSource random) {
        this.f_19804_.m_135381_(TEXTURE, this.skins.length == 0 ? "" : this.skins[random.m_188503_(this.skins.length)].toString());
    }

    @javax.annotation.Nullable
    public net.minecraft.resources.ResourceLocation getCurrentTexture() {
        String texture = this.f_19804_.m_135370_(TEXTURE);
        return texture.isEmpty() ? null : new net.minecraft.resources.ResourceLocation(texture);
    }
}
