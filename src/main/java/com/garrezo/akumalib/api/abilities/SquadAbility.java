/*
 * Runs a continuous ability that keeps a fixed-capacity group of subclass-made tamed creatures
 * around the user. Starting the ability raises size creatures fanned out in front of the user. On
 * each server tick, a once-per-second check queues a return when standing weight plus queued
 * returns falls short, and dismisses the farthest surplus. Meanwhile the coming list counts down
 * each queued return and raises a creature when it is due and there is room. The static lost hook
 * lets other code push a return into the equipped instance's queue. Ending dismisses the squad on
 * the server, empties the queue and starts the cooldown.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.garrezo.akumalib.util.Techniques;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Abstract base class for continuous abilities that raise a squad of tamed creatures around the
 * user and keep it at its capacity while the ability runs.
 *
 * <p>Missing creatures are replaced through a return queue, surplus creatures farthest from the
 * user are dismissed, and {@link #isOn(LivingEntity, AbilityCore)} lets other code check whether
 * the ability is running.</p>
 *
 * <p>Subclasses describe each creature via {@link #create(ServerLevel)} and
 * {@link #form(TamableAnimal, LivingEntity, Vec3, int)}, how it is removed via
 * {@link #dismiss(TamableAnimal)} and where the ground is via {@link #groundAt(ServerLevel, Vec3)}.</p>
 */
public abstract class SquadAbility<T extends TamableAnimal> extends Ability {

    protected final ContinuousComponent continuousComponent;
    protected final AnimationComponent animationComponent;

    private final Class<T> type;
    private final int size;
    private final int returnTicks;
    private final float cooldown;
    private final double around;
    private final double ahead;

    /** Ticks remaining for each queued replacement in the return queue. */
    private final List<Integer> coming = new ArrayList<>();

    /**
     * @param type        the animal class forming the squad
     * @param size        the capacity of the squad
     * @param returnTicks how many ticks a missing creature takes to return
     * @param cooldown    the cooldown applied when the ability ends
     * @param around      the radius within which squad creatures count for the capacity
     * @param ahead       the distance from the user at which a newly raised creature appears
     */
    protected SquadAbility(AbilityCore<? extends SquadAbility<T>> core, Class<T> type, int size, int returnTicks, float cooldown, double around, double ahead) {
        super(core);
        this.type = type;
        this.size = size;
        this.returnTicks = returnTicks;
        this.cooldown = cooldown;
        this.around = around;
        this.ahead = ahead;

        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);
        this.animationComponent = new AnimationComponent(this);

        this.addComponents(new AbilityComponent[]{this.continuousComponent, this.animationComponent});

        this.addUseEvent((user, ability) -> this.continuousComponent.triggerContinuity(user));
    }

    /** Builds a fresh creature of this squad, or {@code null} if it could not be made. */
    @Nullable
    protected abstract T create(ServerLevel level);

    /** Sets up a freshly created creature for the user at the given spot. */
    protected abstract void form(T pet, LivingEntity entity, Vec3 spot, int index);

    /** Removes one of the user's creatures. */
    protected abstract void dismiss(T pet);

    /** The walkable ground coordinate under a position, or NaN when nothing solid is below. */
    protected abstract double groundAt(ServerLevel level, Vec3 at);

    /** Creature-specific setup run on a freshly raised pet. */
    protected void onRaised(ServerLevel level, T pet, Vec3 spot) {
    }

    /** Whether a squad creature counts toward the capacity. */
    protected boolean counts(T pet) {
        return true;
    }

    /** How much capacity a given creature occupies: 1 by default. */
    protected int weight(T pet) {
        return 1;
    }

    /**
     * @return whether this entity is alive and currently running the ability of the given core
     */
    public static boolean isOn(LivingEntity entity, AbilityCore<? extends SquadAbility<?>> core) {
        return entity.m_6084_() && Techniques.isRunning(entity, core);
    }

    /**
     * Notifies the equipped ability that one of its creatures was lost, queuing a replacement
     * that returns after the given ticks.
     */
    public static void lost(LivingEntity entity, AbilityCore<? extends SquadAbility<?>> core, int returnTicks) {
        // If the capability is absent or nothing is equipped for that core, the Optional is empty
        // and nothing is queued; queued entries only count down while onTick runs.
        AbilityCapability.get(entity).map(props -> (SquadAbility<?>) props.getEquippedAbility(core))
                .ifPresent(ability -> ability.coming.add(returnTicks));
    }

    /** Empties the return queue. */
    public void clearComing() {
        this.coming.clear();
    }

    /** The living squad creatures owned by the user inside the squad area. */
    public List<T> squad(LivingEntity entity) {
        // The search box extends around in every axis from the user's block position, so the area
        // is a cube rather than a sphere; only living pets that pass counts and are owned by the
        // user are returned.
        return AbilityContext.fixed(() -> entity.m_9236_().m_6443_(this.type, new AABB(entity.m_20183_()).m_82400_(this.around),
                pet -> pet.m_6084_() && this.counts(pet) && pet.m_21830_(entity)));
    }

    /** The capacity already standing around the user. */
    private int standing(LivingEntity entity) {
        // Sums weight rather than counting creatures, so a creature of weight 2 fills two of the
        // size slots.
        return this.squad(entity).stream().mapToInt(this::weight).sum();
    }

    /** Creates, places and spawns one creature of this squad. */
    public void raise(ServerLevel level, LivingEntity entity, int index, Vec3 eyes, float yaw) {
        T pet = this.create(level);
        if (pet == null)
            return;

        // Fan the creatures out in 55 degree steps around the facing direction, snapping to the ground when there is room
        Vec3 around = eyes.m_82549_(Vec3.m_82498_(0.0F, yaw + (index % this.size - 1) * 55.0F).m_82490_(this.ahead(entity)));
        double floor = this.groundAt(level, around);
        // The ground height is used only when groundAt found one and the pet's box placed there
        // has no collision; otherwise the creature appears at eyes, which callers pass as the
        // user's position.
        Vec3 spot = !Double.isNaN(floor) && level.m_45772_(pet.m_6095_().m_20585_(around.f_82479_, floor, around.f_82481_)) ? new Vec3(around.f_82479_, floor, around.f_82481_) : eyes;

        this.form(pet, entity, spot, index);
        // onRaised runs only when the level accepted the new entity.
        if (level.m_7967_(pet))
            this.onRaised(level, pet, spot);
    }

    /** The spawn distance adjusted through {@link AkumaSpawnSize}. */
    private double ahead(LivingEntity entity) {
        return AkumaSpawnSize.fromSide(entity, this, this.ahead);
    }

    // Raises the full squad around the user
    private void onStart(LivingEntity entity, IAbility ability) {
        // Clears queued returns left from an earlier run, so they never add creatures on top of
        // the fresh squad.
        this.coming.clear();
        this.animationComponent.start(entity, ModAnimations.RAISE_ARMS, 8);
        // The animation starts on both sides, but creatures are made only on the server.
        if (!(entity.m_9236_() instanceof ServerLevel level))
            return;

        for (int i = 0; i < this.size; i++)
            this.raise(level, entity, i, entity.m_20182_(), entity.m_146908_());
    }

    // Keeps the squad at its capacity and brings back missing creatures
    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity.m_9236_() instanceof ServerLevel level))
            return;

        // Once per second, queue a replacement when short and dismiss the farthest surplus
        if (entity.f_19797_ % 20 == 0) {
            List<T> pets = this.squad(entity);

            // Adds at most one return per second. For example, with size 5, 3 standing and 1
            // queued, 4 is less than 5 and one is added; the next second, 3 + 2 = 5 adds none.
            if (this.standing(entity) + this.coming.size() < this.size)
                this.coming.add(this.returnTicks);

            // Sorts farthest first and dismisses the count above size; for example, 7 pets with
            // size 5 dismisses the two farthest. This counts creatures, not their weight.
            pets.stream().sorted(Comparator.comparingDouble((T t0) -> t0.m_20280_(entity)).reversed()).limit(Math.max(0, pets.size() - this.size)).forEach(this::dismiss);
        }

        // Count down the return queue and raise a creature when its time is up and there is room
        for (int i = this.coming.size() - 1; i >= 0; i--) {
            int remaining = this.coming.get(i) - 1;
            // An entry above one is decremented and kept, so an entry of returnTicks 3 comes due
            // on the third tick.
            if (remaining > 0) {
                this.coming.set(i, remaining);
                continue;
            }

            this.coming.remove(i);
            // A due entry is removed even when there is no room, and its queue index i is used as
            // the fan-out index for raise.
            if (this.standing(entity) < this.size)
                this.raise(level, entity, i, entity.m_20182_(), entity.m_146908_());
        }
    }

    // Dismisses the whole squad and starts the cooldown
    private void onEnd(LivingEntity entity, IAbility ability) {
        // Creatures are dismissed only on the server, but the queue is cleared and the cooldown
        // started on both sides.
        if (!entity.m_9236_().m_5776_())
            this.squad(entity).forEach(this::dismiss);
        this.coming.clear();

        this.cooldownComponent.startCooldown(entity, this.cooldown);
    }

}
