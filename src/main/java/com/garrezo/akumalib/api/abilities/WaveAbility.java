package com.garrezo.akumalib.api.abilities;

import java.util.List;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaMotion;
import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;

/**
 * A sustained wave: activate it and a front rolls forward along the user's
 * horizontal heading, damaging every entity it crosses once for
 * {@linkplain #waveDamage() its damage} and shoving them along with it - then
 * puts the ability on cooldown.
 *
 * <p>Each tick the crest advances {@link #waveSpeed()} blocks (scaled by the
 * user's reach) and hits anything within the front's
 * {@linkplain #halfWidth() half-width} and this tick's step.</p>
 */
public abstract class WaveAbility extends Ability {
    /** Extra horizontal margin around the sweep box. */
    private static final double MOB_BUFFER = 0.5;
    /** Vertical extent of the sweep box above and below the crest. */
    private static final double SWEEP_HEIGHT = 3.0;
    /**
     * Depth of the sweep box below the crest.
     */
    private static final double SWEEP_DROP = 1.5;

    /**
     * Any end of the sustain, whether it runs its full time or is stopped early, applies the wave
     * cooldown.
     */
    protected final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addTickEvent(this::waveTick)
            .addEndEvent((entity, ability) -> this.cooldownComponent.startCooldown(entity, this.waveCooldown()));

    protected final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    protected final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);

    /**
     * Both start at zero and are only meaningful after the wave has started.
     */
    private Vec3 crest = Vec3.f_82478_;
    private Vec3 heading = Vec3.f_82478_;
    private float scale = 1.0f;

    protected WaveAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, this.dealDamageComponent, this.hitTrackerComponent);
        this.addUseEvent(this::waveStart);
    }

    /** Ticks the wave runs, origin to finish. */
    protected abstract int runTicks();

    /** Half the width of the wave front, in blocks. Scaled by the user's reach at the start of the wave. */
    protected abstract double halfWidth();

    protected abstract float waveDamage();

    /** Cooldown applied when the wave ends. */
    protected abstract float waveCooldown();

    /** Base blocks per tick, scaled by the user's reach. */
    protected double waveSpeed() { return 1d; }
    /** Horizontal push applied to anyone hit. */
    protected double wavePush() { return 1.3d; }
    /** Vertical lift applied to anyone hit. */
    protected double waveLift() { return 0.4d; }

    /** Can the wave touch this entity? Self is excluded before this is asked. */
    protected abstract boolean mayHit(LivingEntity entity, LivingEntity target);

    /** Fires once, at the origin, after the crest is set. */
    protected void onWaveStart(LivingEntity entity, Vec3 origin, Vec3 direction) {}

    /** Fires when the wave damages a target, after it has been shoved. */
    protected void onWaveHit(LivingEntity entity, LivingEntity target) {}

    /**
     * Runs once per tick after the crest has advanced. {@code side} is the unit
     * vector across the wave front.
     */
    protected void onWaveTick(ServerLevel level, LivingEntity entity, Vec3 crest, Vec3 side) {}

    /** The current centre of the wave front, for {@link #onWaveTick} to draw on. */
    protected Vec3 crest() {
        return this.crest;
    }

    /** The reach the wave was launched with, for {@link #onWaveTick} to scale its own draw by. */
    protected float waveScale() {
        return this.scale;
    }

    /** {@link #halfWidth()} scaled to the user - the width the front actually has, for anything drawn along it. */
    protected double sizedHalfWidth() {
        // The user's size only widens the front; at a scale of 1 or below the plain half-width is
        // used unchanged.
        return this.scale > 1d ? AbilityContext.sized(this.halfWidth() * this.scale) : this.halfWidth();
    }

    /** The horizontal heading of the wave, for {@link #onWaveTick} to draw depth along. */
    protected Vec3 heading() {
        return this.heading;
    }

    /** Whether the wave is currently rolling. */
    public boolean isRunning() {
        return this.continuousComponent.isContinuous();
    }

    /**
     * Starts a wave heading along the horizontal projection of the user's look,
     * scaled to their reach. Does nothing while one is already rolling.
     */
    private void waveStart(LivingEntity entity, IAbility ability) {
        // A second use while the wave is rolling is ignored, so it does not restart or reset the
        // hit list.
        if (this.continuousComponent.isContinuous())
            return;
        Vec3 facing = entity.m_20154_().m_82542_(1d, 0d, 1d);
        // When looking nearly straight up or down the horizontal look is almost zero, so the
        // heading falls back to the body yaw.
        this.heading = facing.m_82556_() > 1.0E-4d ? facing.m_82541_() : Vec3.m_82498_(0.0f, entity.m_146908_());
        // The crest starts one block ahead of the user along the heading.
        this.crest = entity.m_20182_().m_82549_(this.heading);
        // The scale is fixed at launch, so later size changes do not affect a wave that is already
        // rolling.
        this.scale = AkumaSize.factor(entity, this, AkumaSize.Family.REACH);
        // Clearing the hits lets each wave strike every target once again.
        this.hitTrackerComponent.clearHits();
        this.continuousComponent.startContinuity(entity, this.runTicks());
        this.onWaveStart(entity, this.crest, this.heading);
    }

    private void waveTick(LivingEntity entity, IAbility ability) {
        if (!(entity.m_9236_() instanceof ServerLevel level))
            return;

        // For example a speed of 1 at a scale of 2 moves the crest 2 blocks each tick.
        double step = this.waveSpeed() * this.scale;
        this.crest = this.crest.m_82549_(this.heading.m_82490_(step));
        // The heading rotated a quarter turn in the horizontal plane, giving the unit vector
        // across the front.
        Vec3 side = new Vec3(-this.heading.f_82481_, 0d, this.heading.f_82479_);
        double broadside = this.sizedHalfWidth();

        // The box is centred on the crest, broadside plus the buffer wide on each horizontal side,
        // 3 blocks above and 1.5 below. The checks below narrow this box to the front's width and
        // depth.
        AABB sweep = new AABB(this.crest, this.crest)
                .m_82377_(broadside + MOB_BUFFER, 0d, broadside + MOB_BUFFER)
                .m_82363_(0d, SWEEP_HEIGHT, 0d)
                .m_82363_(0d, -SWEEP_DROP, 0d);
        // The user and dead entities are left out before any other check runs.
        List<LivingEntity> foes = AbilityContext.fixed(() -> level.m_6443_(LivingEntity.class, sweep,
                target -> target != entity && target.m_6084_()));

        for (LivingEntity target : foes) {
            Vec3 delta = target.m_20182_().m_82546_(this.crest);
            // Only targets within the front's width and this tick's step along the heading are hit.
            if (Math.abs(delta.m_82526_(side)) > broadside + target.m_20205_() * 0.5)
                continue;
            // The depth allowed is at least one block, so slow waves still catch targets, and it
            // grows with the step so fast waves skip nothing between ticks.
            if (Math.abs(delta.m_82526_(this.heading)) > Math.max(1d, step) + target.m_20205_() * 0.5)
                continue;
            // The subclass filter runs before the hit tracker, so entities it rejects are never
            // recorded as hit.
            if (!this.mayHit(entity, target) || !this.hitTrackerComponent.canHit(target))
                continue;

            // Only a successful hit shoves the target and fires the hook; a blocked hit leaves the
            // target where it is.
            if (this.dealDamageComponent.hurtTarget(entity, target, AkumaAbilityHelper.scaledDamage(this.waveDamage()))) {
                AkumaMotion.shoveAlong(target, this.heading, this.wavePush(), this.waveLift());
                this.onWaveHit(entity, target);
            }
        }

        // Runs on the server only, after all hits for this tick.
        this.onWaveTick(level, entity, this.crest, side);
    }
}
