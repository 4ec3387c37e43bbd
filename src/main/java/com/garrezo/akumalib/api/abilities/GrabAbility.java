package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.SizeGrabs;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GrabEntityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * A generic <em>grab</em> ability. It composes a {@link GrabEntityComponent} (the hold/pull), a
 * {@link HitTriggerComponent} (so a target struck while reaching gets latched onto), a
 * {@link ContinuousComponent} (the reach window) and a {@link ChargeComponent} (the timed hold
 * window), parameterised by reach time, hold time and cooldown.
 * <p>
 * On use, the nearest entity is grabbed if possible; otherwise the reach window starts and the first
 * entity struck during it is latched onto and pulled in. If nothing is grabbed, the whiff cooldown
 * applies. Once latched, the target is held for the hold window, and each hold tick runs the
 * subclass hook {@link #onHoldTick}. When the hold ends, {@link #onRelease} fires with
 * {@code completed == true} if the hold ran its course and {@code false} if it was cut short.
 */
public abstract class GrabAbility extends Ability {

    protected static final float DEFAULT_REACH_TIME = 20.0F;
    protected static final float DEFAULT_HOLD_TIME = 60.0F;
    protected static final float DEFAULT_COOLDOWN = 240.0F;
    protected static final float DEFAULT_WHIFF_COOLDOWN = 10.0F;
    protected static final float DEFAULT_HELD_DISTANCE = 2.0F;

    protected final GrabEntityComponent grabComponent;
    protected final DealDamageComponent dealDamageComponent;
    protected final HitTrackerComponent hitTrackerComponent;
    protected final AnimationComponent animationComponent;
    private final ChargeComponent holdComponent;
    private final ContinuousComponent reachComponent;
    private final HitTriggerComponent hitTriggerComponent;
    private final PoolComponent poolComponent;

    private final float reachTime;
    private final float holdTime;
    private final float cooldown;

    private boolean holdCompleted;
    private int pullTicks;

    // Additional entities held alongside the primary target.
    private final SizeGrabs.Held others = new SizeGrabs.Held();

    // ── Grab timing (in ticks) ────────────────────────────────────────────
    //
    //  reachTime   how long the reach window stays open for a strike to latch.
    //  holdTime    the timed hold window once the target is latched; onRelease's
    //              completed flag is true iff the hold ran its course.
    //  cooldown    cooldown applied when the hold ends.
    protected GrabAbility(AbilityCore<? extends Ability> core) {
        // Defaults in ticks: 20-tick reach, 60-tick hold, 240-tick cooldown after a hold ends and
        // a 10-tick whiff cooldown; 2.0 is the held distance.
        this(core, DEFAULT_REACH_TIME, DEFAULT_HOLD_TIME, DEFAULT_COOLDOWN, DEFAULT_HELD_DISTANCE);
    }

    protected GrabAbility(AbilityCore<? extends Ability> core, float reachTime, float holdTime, float cooldown, float heldDistance) {
        super(core);
        this.reachTime = reachTime;
        this.holdTime = holdTime;
        this.cooldown = cooldown;

        this.dealDamageComponent = new DealDamageComponent(this);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.animationComponent = new AnimationComponent(this);

        this.grabComponent = new GrabEntityComponent(this, true, true, true, heldDistance)
                .addPullStartEvent(this::onPullStart)
                .addPullTickEvent(this::onPullTick)
                .addPullEndEvent(this::onPullEnd);

        this.holdComponent = new ChargeComponent(this)
                .addStartEvent(this::onHoldStart)
                .addTickEvent(this::onHoldTickInternal)
                .addEndEvent(this::onHoldEnd);

        this.reachComponent = new ContinuousComponent(this, true)
                .addEndEvent(this::onReachEnd);

        this.hitTriggerComponent = new HitTriggerComponent(this)
                .addTryHitEvent(this::tryHit)
                .addOnHitEvent(this::onHit);

        this.poolComponent = new PoolComponent(this, ModAbilityPools.GRAB_ABILITY);

        super.addComponents(
                this.dealDamageComponent,
                this.hitTrackerComponent,
                this.animationComponent,
                this.grabComponent,
                this.holdComponent,
                this.reachComponent,
                this.hitTriggerComponent,
                this.poolComponent
        );

        // Read during construction, so an override must not depend on subclass fields, which are
        // still unset here.
        if (this.requiresEmptyHands()) {
            super.addCanUseCheck(AbilityUseConditions::requiresEmptyHand);
        }

        super.addUseEvent(this::onUseEvent);
    }

    // ── Subclass hooks ────────────────────────────────────────────────────

    /** Called once when the grab latches onto {@code grabbed}, before the hold window starts. */
    protected void onGrabbed(LivingEntity entity, LivingEntity grabbed) {
    }

    /** Called each tick of the hold window (post-immobilisation) with the entity and the target. */
    protected void onHoldTick(LivingEntity entity, LivingEntity grabbed) {
    }

    /**
     * Called once when the grab ends while the target is still held. {@code completed} is
     * {@code true} when the hold window ran its course, {@code false} when it was cut short.
     */
    protected abstract void onRelease(LivingEntity entity, LivingEntity grabbed, boolean completed);

    /**
     * The animation played on {@code entity} while the target is held, or {@code null} for none.
     */
    @Nullable
    protected AnimationId<?> getHoldAnimation() {
        return null;
    }

    /**
     * Latches the grab onto {@code target} and starts pulling it in. Subclasses can call this once
     * they have identified the entity to grab. Returns {@code false} when nothing was grabbed.
     * Server-side only.
     */
    protected boolean beginGrab(LivingEntity entity, LivingEntity target) {
        // A client call, a null or dead target, or an existing grab all return false before any
        // state changes.
        if (entity.m_9236_().f_46443_ || target == null || !target.m_6084_()) {
            return false;
        }

        if (this.grabComponent.hasGrabbedEntity()) {
            return false;
        }

        if (!this.grabComponent.grabManually(entity, target)) {
            return false;
        }

        this.grabComponent.startPulling(entity);
        // A one-tick anti-knockback effect applied alongside the grab.
        target.m_7292_(new MobEffectInstance(ModEffects.ANTI_KNOCKBACK.get(), 1));
        return true;
    }

    /** Cooldown applied when no grab connects. */
    protected float getWhiffCooldown() {
        return DEFAULT_WHIFF_COOLDOWN;
    }

    /** Timeout, in ticks, on draw-in before the grabbed entity is dropped. */
    protected int getPullTimeout() {
        return 40;
    }

    /** Whether the grab can only be used with empty hands; default {@code true}. */
    protected boolean requiresEmptyHands() {
        return true;
    }

    /** Whether the wielder is held still for the duration of the hold window; default {@code true}. */
    protected boolean holdsUserStill() {
        return true;
    }

    // ── Use event ─────────────────────────────────────────────────────────

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // A use during the hold cuts it short: holdCompleted is cleared first so onRelease reports
        // completed == false.
        if (this.holdComponent.isCharging()) {
            this.holdCompleted = false;
            this.holdComponent.stopCharging(entity);
            return;
        }

        // A use while reaching with nothing caught cancels the reach; onReachEnd then applies the
        // whiff cooldown.
        if (this.reachComponent.isContinuous() && !this.grabComponent.hasGrabbedEntity()) {
            this.reachComponent.stopContinuity(entity);
            return;
        }

        // Clears earlier hits so targets struck in a previous use can trigger again.
        this.hitTrackerComponent.clearHits();

        if (this.grabComponent.getState() == GrabEntityComponent.GrabState.IDLE
                && this.grabComponent.grabNearest(entity, false)) {
            this.grabComponent.triggerPulling(entity);
        } else {
            // If the nearest grab fails or the grab is not idle, the reach window opens and the
            // hit trigger latches the first entity struck.
            this.reachComponent.startContinuity(entity, this.reachTime);
        }
    }

    // ── Hit trigger ───────────────────────────────────────────────────────

    private HitTriggerComponent.HitResult tryHit(LivingEntity entity, LivingEntity target, DamageSource source, IAbility ability) {
        if (this.reachComponent.isContinuous() && !this.grabComponent.hasGrabbedEntity()) {
            // HIT only during an open reach with nothing held; otherwise PASS leaves the hit to
            // other handling.
            return HitTriggerComponent.HitResult.HIT;
        }

        return HitTriggerComponent.HitResult.PASS;
    }

    private boolean onHit(LivingEntity entity, LivingEntity target, DamageSource source, IAbility ability) {
        if (this.reachComponent.isContinuous() && !this.grabComponent.hasGrabbedEntity()) {
            if (this.grabComponent.grabManually(entity, target)) {
                this.grabComponent.startPulling(entity);
            }

            // Brief anti-knockback on the struck target.
            target.m_7292_(new MobEffectInstance(ModEffects.ANTI_KNOCKBACK.get(), 1));
            // Returning false here stops the strike's normal handling during the reach, even when
            // grabManually failed.
            return false;
        }

        return true;
    }

    // ── Pull events ───────────────────────────────────────────────────────

    private void onPullStart(LivingEntity entity, IAbility ability) {
        this.pullTicks = 0;
    }

    private void onPullTick(LivingEntity entity, IAbility ability) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Pre-increment counts this tick, so with the default 40 the target is dropped on the 40th
        // pull tick and the whiff cooldown applies.
        if (++this.pullTicks >= this.getPullTimeout()) {
            this.reachComponent.stopContinuity(entity);
            this.grabComponent.release(entity);
            this.finish(entity, false);
            return;
        }
    }

    private void onPullEnd(LivingEntity entity, IAbility ability) {
        // Reach is closed before the checks so its end event cannot also run finish for this grab.
        this.reachComponent.stopContinuity(entity);

        if (!this.grabComponent.canContinueGrab(entity)) {
            this.finish(entity, false);
            return;
        }

        // onGrabbed and taking the other held entities run only on the server, but the hold starts
        // on both sides.
        if (!entity.m_9236_().f_46443_) {
            this.onGrabbed(entity, this.grabComponent.getGrabbedEntity());

            // Also take any additional entities to be held alongside the grabbed target.
            this.others.take(entity, this.getCore(), this.grabComponent.getGrabbedEntity());
        }

        // Assumed complete until something interrupts; the use event and tick checks clear it
        // before stopCharging.
        this.holdCompleted = true;
        this.holdComponent.startCharging(entity, this.holdTime);
    }

    // ── Hold handling ─────────────────────────────────────────────────────

    private void onHoldStart(LivingEntity entity, IAbility ability) {
        AnimationId<?> animation = this.getHoldAnimation();

        if (animation != null) {
            this.animationComponent.start(entity, animation);
        }
    }

    private void onHoldTickInternal(LivingEntity entity, IAbility ability) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Losing the ability's use conditions or the grab ends the hold early as not completed.
        if (super.canUse(entity).isFail() || !this.grabComponent.canContinueGrab(entity)) {
            this.holdCompleted = false;
            this.holdComponent.stopCharging(entity);
            return;
        }

        LivingEntity target = this.grabComponent.getGrabbedEntity();

        if (this.holdsUserStill()) {
            // Durations of 2 ticks are renewed each hold tick, so both effects lapse about a tick
            // after the hold ends.
            entity.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 2, 1));
        }

        target.m_7292_(new MobEffectInstance(ModEffects.GRABBED.get(), 2, 3));

        this.onHoldTick(entity, target);

        // Keep the additional held entities with the primary target.
        this.others.tick(entity, target);
    }

    private void onHoldEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);

        if (entity.m_9236_().f_46443_) {
            return;
        }

        // onRelease fires only while the target can still be held; the other held entities and the
        // grab are released and the full cooldown applies either way.
        if (this.grabComponent.canContinueGrab(entity)) {
            this.onRelease(entity, this.grabComponent.getGrabbedEntity(), this.holdCompleted);
        }

        this.others.release();
        this.grabComponent.release(entity);
        this.finish(entity, true);
    }

    private void onReachEnd(LivingEntity entity, IAbility ability) {
        // Ends quietly when a grab exists, since the pull and hold events then own the cleanup and
        // cooldown.
        if (entity.m_9236_().f_46443_ || this.grabComponent.hasGrabbedEntity()) {
            return;
        }

        this.grabComponent.release(entity);
        this.finish(entity, false);
    }

    private void finish(LivingEntity entity, boolean grabComplete) {
        this.holdCompleted = false;
        // A completed grab gets the full cooldown; a whiff or failed pull gets getWhiffCooldown().
        super.cooldownComponent.startCooldown(entity, grabComplete ? this.cooldown : this.getWhiffCooldown());
    }
}
