package com.garrezo.akumalib.api.entities.ai;

import com.garrezo.akumalib.api.abilities.DiveStrikeAbility;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.abilities.PropelledFlightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Keeps the entity airborne while the ability can be used, circling above the target and periodically passing close
 * beside it. After flying for the configured time the entity lands and rests before it may take off again.
 * <p>
 * The flight steps aside while a dive strike or any of the abilities named through {@link #yieldTo} is continuously
 * active.
 */
public class FlightAbilityWrapperGoal<A extends IAbility> extends AbilityWrapperGoal<Mob, A> {

    /** Persistent-data flag set while this goal holds the entity in the air. */
    private static final String FLYING = "akumalib.npc_flight";

    /** How many ticks the ability may refuse before the flight is given up. */
    private static final int FORMLESS_GRACE = 10;

    /** Horizontal offset from the target during a pass. */
    private static final double PASS_SIDE = 1.5;

    private float height = 8f;
    private float radius = 6f;
    private int flyTicks = 400;
    private int restTicks = 200;

    private int passEvery = 100;
    private int passTicks = 30;

    private float speed = 0.5f;

    private final Set<AbilityCore<?>> yieldTo = new HashSet<>();

    private int airborne;
    private int formless;
    private long restUntil;
    private double angle;

    public FlightAbilityWrapperGoal(Mob entity, AbilityCore<A> ability) {
        super(entity, ability);
    }

    public FlightAbilityWrapperGoal<A> setHeight(float height) {
        this.height = height;
        return this;
    }

    public FlightAbilityWrapperGoal<A> setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public FlightAbilityWrapperGoal<A> setFlyTicks(int ticks) {
        this.flyTicks = ticks;
        return this;
    }

    public FlightAbilityWrapperGoal<A> setRestTicks(int ticks) {
        this.restTicks = ticks;
        return this;
    }

    public FlightAbilityWrapperGoal<A> setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    /** How often a pass comes, and for how long it lasts. */
    public FlightAbilityWrapperGoal<A> setPassEvery(int every, int ticks) {
        this.passEvery = every;
        this.passTicks = ticks;
        return this;
    }

    /**
     * Other abilities that get to move the body. The goal already steps aside for {@code DiveStrikeAbility}; the rest
     * are named here.
     */
    @SafeVarargs
    public final FlightAbilityWrapperGoal<A> yieldTo(Supplier<? extends AbilityCore<?>>... cores) {
        for (Supplier<? extends AbilityCore<?>> core : cores) {
            this.yieldTo.add(core.get());
        }
        return this;
    }

    /** True while a flight started by this goal carries the entity. */
    public static boolean isFlying(LivingEntity entity) {
        return entity.getPersistentData().m_128471_(FLYING);
    }

    @Override
    public boolean canUseWrapper() {
        // Reaching here while still flagged means a flight ended without stopWrapper; gravity and
        // the flag are restored first.
        if (isFlying(this.entity)) {
            this.entity.m_20242_(false);
            this.entity.getPersistentData().m_128473_(FLYING);
        }
        // World game time drives the rest cooldown; restUntil starts at 0, so the first flight is
        // never delayed.
        return this.entity.m_9236_().m_46467_() >= this.restUntil
                && GoalHelper.hasAliveTarget(this.entity)
                && GoalHelper.canSee(this.entity, this.entity.m_5448_());
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Short refusals from the ability are tolerated; the counter resets on any success.
        if (this.getAbility().canUse(this.entity).isSuccess())
            this.formless = 0;
        else if (++this.formless > FORMLESS_GRACE)
            return false;

        // While landing, the goal keeps running until the entity touches ground. The first 5
        // airborne ticks are exempt, so a take-off from the ground is not cut short.
        return !this.landing() || !this.entity.m_20096_() || this.airborne <= 5;
    }

    private boolean landing() {
        return this.airborne >= this.flyTicks || !GoalHelper.hasAliveTarget(this.entity);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void startWrapper() {
        this.airborne = 0;
        this.formless = 0;

        LivingEntity target = this.entity.m_5448_();
        this.angle = target == null ? 0
                : Math.atan2(this.entity.m_20189_() - target.m_20189_(), this.entity.m_20185_() - target.m_20185_());

        this.entity.m_20242_(true);
        this.entity.getPersistentData().m_128379_(FLYING, true);
    }

    @Override
    public void tickWrapper() {
        this.airborne++;
        // Resetting fall distance prevents fall damage on landing.
        this.entity.f_19789_ = 0.0F;

        // The airborne time still counts while yielding, so the flight clock keeps running.
        if (this.yields())
            return;

        this.entity.m_21573_().m_26573_();

        LivingEntity target = this.entity.m_5448_();
        Vec3 motion;

        if (this.landing() || target == null) {
            motion = new Vec3(0, -0.3, 0);
        } else {
            // Speed never drops below 0.2, and a propelled-flight ability supplies its own cap.
            float cap = Math.max(0.2f, this.getAbility() instanceof PropelledFlightAbility flight
                    ? flight.getMaxSpeed(this.entity)
                    : this.speed);

            // The last passTicks of every passEvery window are a pass, e.g. ticks 70 to 99 with
            // the defaults.
            boolean passing = this.airborne % this.passEvery >= this.passEvery - this.passTicks;
            Vec3 target2;
            if (passing) {
                target2 = target.m_20182_().m_82520_(
                        Math.cos(this.angle) * PASS_SIDE, target.m_20206_() + 1.0, Math.sin(this.angle) * PASS_SIDE);
            } else {
                double range = cap * 0.5;
                // The angle advances by arc length over radius, e.g. a cap of 0.5 gives 0.25 / 6
                // radians per tick.
                this.angle += range / this.radius;
                target2 = target.m_20182_().m_82520_(
                        Math.cos(this.angle) * this.radius, this.height, Math.sin(this.angle) * this.radius);
            }

            // A quarter of the gap is closed each tick, limited to the speed cap.
            motion = target2.m_82546_(this.entity.m_20182_()).m_82490_(0.25);
            if (motion.m_82553_() > cap) {
                motion = motion.m_82541_().m_82490_(cap);
            }
            // Against a wall the entity climbs to get over it.
            if (this.entity.f_19862_) {
                motion = motion.m_82520_(0, 0.3, 0);
            }

            GoalHelper.lookAtEntity(this.entity, target);
        }

        this.entity.m_20256_(motion);
    }

    /** Gives the flight up while any other ability is moving the body for itself. */
    private boolean yields() {
        return AbilityCapability.get(this.entity)
                .map(props -> props.countEquippedAbilities(this::movesTheBody) > 0)
                .orElse(false);
    }

    private boolean movesTheBody(IAbility ability) {
        // Only dive strikes and the registered cores count, and only while continuous.
        if (!(ability instanceof DiveStrikeAbility) && !this.yieldTo.contains(ability.getCore()))
            return false;

        return ability.getComponent(ModAbilityComponents.CONTINUOUS.get()).map(ContinuousComponent::isContinuous)
                .orElse(false);
    }

    @Override
    public void stopWrapper() {
        // Rest is imposed only after a full flight, not when the flight is cut short.
        if (this.airborne >= this.flyTicks) {
            this.restUntil = this.entity.m_9236_().m_46467_() + this.restTicks;
        }

        this.entity.m_20242_(false);
        this.entity.getPersistentData().m_128473_(FLYING);
    }
}
