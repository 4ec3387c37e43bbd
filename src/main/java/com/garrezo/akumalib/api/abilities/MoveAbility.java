/*
 * Implements a dash that runs as a continuous ability: each use toggles the continuity, and every
 * tick pushes the user along a direction scaled by getSpeed and damages living entities it
 * reaches. The use event starts or stops the continuous component. Its start event clears the hit
 * tracker, its tick event moves the user and strikes, and its end event starts the cooldown from
 * getDashCooldown. Subclasses supply speed, range, damage, cooldown and the per-hit reaction, and
 * may pick the path-based target search through strikesInPath or drop gravity through
 * setNoGravity. The hit tracker persists across ticks, so a target is struck once until the list
 * is cleared.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaAim;
import com.garrezo.akumalib.util.ZoanMounts;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;

public abstract class MoveAbility extends Ability {

    protected final ContinuousComponent continuousComponent;
    protected final HitTrackerComponent hitTrackerComponent;
    protected final RangeComponent rangeComponent;
    protected final DealDamageComponent dealDamageComponent;

    /**
     * When true, the vertical motion the user already has is kept each tick; setNoGravity sets it
     * false so the boost also drives the vertical axis.
     */
    protected boolean applyGravity;
    /**
     * Gates how often the hit list is cleared in area mode, so a target that stays in range can be
     * hit again after each interval (constructed with 10) rather than every tick.
     */
    protected Interval hitResetInterval;

    public MoveAbility(AbilityCore<? extends MoveAbility> core) {
        super(core);

        applyGravity = true;
        hitResetInterval = new Interval(10);

        // All three events use priority 200; isParallel is called here during construction, so a
        // subclass override must not rely on its own fields, which are not yet set.
        this.continuousComponent = new ContinuousComponent(this, this.isParallel())
                .addStartEvent(200, this::startContinuityEvent)
                .addTickEvent(200, this::duringContinuity)
                .addEndEvent(200, this::endContinuityEvent);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(new AbilityComponent[]{continuousComponent, hitTrackerComponent, rangeComponent, dealDamageComponent});

        this.addUseEvent(200, this::useEvent);
    }

    protected void useEvent(LivingEntity entity, IAbility ability) {
        // A second use while the continuity runs stops it instead of restarting it.
        if(this.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        this.continuousComponent.startContinuity(entity, this.getHoldTime());
    }

    protected void startContinuityEvent(LivingEntity entity, IAbility ability) {
        this.hitTrackerComponent.clearHits();
    }

    protected void duringContinuity(LivingEntity entity, IAbility ability) {
        // Does nothing this tick when the user is not alive, so no motion or damage is applied.
        if (!entity.m_6084_()) {
            return;
        }

        boolean forward = this.strikesInPath();

        // The hit list is reset on the interval only in area mode; in path mode it is cleared only
        // at start, so each target is hit once per dash.
        if (!forward && this.hitResetInterval.canTick())
            this.hitTrackerComponent.clearHits();

        double speed = this.getSpeed();
        Vec3 direction = entity.m_20154_();
        // Example: with speed 2 and direction (0.6, 0.3, 0.8), gravity on gives boost (1.2, 0,
        // 1.6) and keeps the user's own vertical motion; gravity off gives (1.2, 0.3, 1.6),
        // applying the direction's vertical part unscaled.
        double y = this.applyGravity ? 0D : 1D;
        Vec3 boost = direction.m_82542_(speed, y, speed);
        Vec3 currentDeltaMotion = entity.m_20184_();
        double deltaY = this.applyGravity ? currentDeltaMotion.f_82480_ : boost.f_82480_;

        AbilityHelper.setDeltaMovement(entity, boost.f_82479_, deltaY, boost.f_82481_);

        List<LivingEntity> nearbyEntities;
        if(forward) {
            // The path direction is the normalized boost, flattened to horizontal when gravity is
            // on, so AkumaAim.inPath tests targets against the line the user is actually pushed
            // along.
            Vec3 moveDirection = new Vec3(boost.f_82479_, this.applyGravity ? 0d : boost.f_82480_, boost.f_82481_).m_82541_();
            nearbyEntities = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(this.getRange()), e -> ZoanMounts.mayStrike(entity, e, this.getCore()) && AkumaAim.inPath(entity, e, moveDirection, this.applyGravity));
        }
        else {
            // The area search is centred on the user's block position and widened by half the
            // user's width beyond getRange.
            nearbyEntities = this.rangeComponent.getTargetsInArea(entity, entity.m_20183_(), this.getRange() + entity.m_20205_() / 2f);
        }

        float damage = this.getDamage();
        DamageSource source = this.getDamageSource(entity);
        for(LivingEntity target : nearbyEntities) {
            // canHit is checked before damage so tracked targets are skipped; onTargetHit runs
            // only when hurtBurst reports that the hit landed.
            if(this.hitTrackerComponent.canHit(target)) {
                boolean hit = AkumaAbilityHelper.hurtBurst(this.dealDamageComponent, entity, target, damage, source);

                if(hit) {
                    this.onTargetHit(entity, target, damage, source);
                }
            }
        }
    }

    protected void endContinuityEvent(LivingEntity entity, IAbility ability) {
        // Runs whenever the continuity ends, whether by a second use or by the hold time running
        // out, using getDashCooldown as the length.
        this.cooldownComponent.startCooldown(entity, this.getDashCooldown());
    }

    public abstract void onTargetHit(LivingEntity entity, LivingEntity target, float damage, DamageSource source);

    public DamageSource getDamageSource(LivingEntity entity) {
        return this.dealDamageComponent.getDamageSource(entity);
    }

    public boolean isParallel() {
        return false;
    }

    protected boolean strikesInPath() {
        return false;
    }

    public abstract float getDashCooldown();
    public abstract float getDamage();
    public abstract float getRange();
    public abstract double getSpeed();
    /**
     * Duration passed to startContinuity on each use; 10 unless overridden.
     */
    public int getHoldTime() {
        return 10;
    }

    /**
     * applyGravity is read on every tick, so this takes effect from the next tick of a running
     * dash.
     */
    public void setNoGravity() {
        this.applyGravity = false;
    }
}
