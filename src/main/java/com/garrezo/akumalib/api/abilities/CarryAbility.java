package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.SizeGrabs;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.GuardAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.CombatHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Base for abilities that grab a target and <b>carry</b> it for a while.
 *
 * <p>A cast finds its target ({@link #findTarget}) and seizes it at once or, after a
 * {@link #getWindup() windup}, attempts to. A seize fails when the target is too large to lift
 * ({@link AkumaSize#canLift}), is {@linkplain #isRefused refused}, has died, or (after a windup) is
 * no longer {@linkplain #stillInReach in reach}. Once seized the carry holds for
 * {@link #getHoldTime()} ticks, pulling the target toward {@link #holdPoint} each tick under the
 * {@link ModEffects#GRABBED} effect. The carry ends when the carrier uses the ability again, the
 * target drops beyond the size-scaled {@link #getLostDistance()}, the target
 * {@linkplain #onStruckByCarried breaks free}, another ability {@linkplain #release takes it}, or the
 * hold times out.</p>
 *
 * <p>A subclass supplies {@link #findTarget} and {@link #holdPoint}; everything else is a tunable or
 * a no-op by default. {@link #carrierLine}/{@link #carriedLine} are shown on the action bar every
 * {@value #READOUT_EVERY} ticks.</p>
 *
 * @see SizeGrabs the cross-size hold taken alongside the carry
 */
public abstract class CarryAbility extends Ability {
    /** Default hold time, in ticks. */
    protected static final float DEFAULT_HOLD_TIME = 80.0F;
    /** Default cooldown after the carry ends, in ticks. */
    protected static final float DEFAULT_COOLDOWN = 240.0F;
    /** Default distance beyond which the grip breaks. */
    protected static final double DEFAULT_LOST_DISTANCE = 6;
    /** Carrier/carried readout cadence, in ticks. */
    protected static final int READOUT_EVERY = 5;

    /** How a carry ended; passed to {@link #onCarryEnd}. */
    public enum End {
        /** The carrier let go (second use) or an NPC carrier's hold ran out. */
        LET_GO,
        /** The hold ran its full length. */
        TIMED_OUT,
        /** The carried broke free — see {@link #getEscape}/{@link #onStruckByCarried}. */
        BROKE_FREE,
        /** The target was lost — out of reach, dead, gone, or never seized. */
        LOST,
        /** Another ability took the carried via {@link #release}. */
        TAKEN
    }

    /**
     * How the carried can escape: by accumulating at least {@code damage} through
     * {@link #onStruckByCarried} while held.
     *
     * @param damage the damage threshold that breaks the carry; a negative threshold — {@link #none} —
     *               never breaks.
     */
    public record Escape(float damage) {
        /** No escape: the carry is never broken by blows. */
        public static Escape none() {
            // Any negative threshold means no escape; possible() tests damage >= 0.
            return new Escape(-1);
        }

        /** Any positive blow breaks free. */
        public static Escape anyBlow() {
            // With a threshold of 0 the first positive blow is enough, since struck reaches at
            // least 0 at once.
            return new Escape(0);
        }

        /** Breaks free once {@code damage} has been accumulated while held. */
        public static Escape afterDamage(float damage) {
            return new Escape(damage);
        }

        /** Whether the carried can break free at all. */
        public boolean possible() {
            return this.damage >= 0;
        }
    }

    /**
     * The ability holds continuity for the whole windup and hold; the tick and end events drive
     * the carry.
     */
    protected final ContinuousComponent continuousComponent = new ContinuousComponent(this, true).addTickEvent(this::onTick).addEndEvent(this::onEnd);
    protected final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    protected final AnimationComponent animationComponent = new AnimationComponent(this);
    private final PoolComponent poolComponent = new PoolComponent(this, ModAbilityPools.GRAB_ABILITY);

    /** The target reached for by this cast; only counts as carried once {@link #holding}. */
    @Nullable
    private LivingEntity target;
    /** Whether the seize succeeded. */
    private boolean holding;
    /** Windup ticks before the seize, then ticks held after it. */
    private int ticks;
    /** Damage the carried has dealt since the cast — see {@link Escape}. */
    private float struck;
    /** How the carry ended — set by {@link #stop}, read at the end. */
    private End end = End.TIMED_OUT;
    /** The cooldown the end will start — {@link #getCooldown()} or {@link #getMissCooldown()}. */
    private float endCooldown;
    // The cross-size hold for the carry (see SizeGrabs).
    private final SizeGrabs.Held others = new SizeGrabs.Held();

    protected CarryAbility(AbilityCore<? extends CarryAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, this.dealDamageComponent, this.animationComponent, this.poolComponent);
        this.addUseEvent(this::onUse);
    }

    // --- Hooks --------------------------------------------------------------------------------

    /** The target in reach for this cast, or null. */
    @Nullable
    protected abstract LivingEntity findTarget(LivingEntity player);

    /** Where the carry pulls the held target to — re-derived each tick. */
    protected abstract Vec3 holdPoint(LivingEntity player, LivingEntity target);

    /** How long the target is held once seized, in ticks. */
    protected float getHoldTime() {
        return DEFAULT_HOLD_TIME;
    }

    /** Cooldown after the carry, in ticks. */
    protected float getCooldown() {
        return DEFAULT_COOLDOWN;
    }

    /** Ticks from cast to the seize attempt. Default: none. */
    protected int getWindup() {
        return 0;
    }

    /** Cooldown after a failed seize — defaults to {@link #getCooldown()}. */
    protected float getMissCooldown() {
        return getCooldown();
    }

    /** Base distance beyond which the grip breaks, before size scaling. */
    protected double getLostDistance() {
        return DEFAULT_LOST_DISTANCE;
    }

    /** Ticks a non-player carrier holds before letting go. Default: no limit ({@code < 0}). */
    protected int getNpcHold() {
        return -1;
    }

    /** This ability's escape rule — see {@link Escape}. Default: any blow breaks it. */
    protected Escape getEscape() {
        return Escape.anyBlow();
    }

    /**
     * Whether the target is still in reach when a windup ends and the seize is attempted. Default:
     * it is still what {@link #findTarget} finds.
     */
    protected boolean stillInReach(LivingEntity player, LivingEntity target) {
        return target == findTarget(player);
    }

    // --- Hooks (defaults no-op) ---------------------------------------------------------------

    /** Whether the seize is refused for this target. Default off. */
    protected boolean isRefused(LivingEntity player, LivingEntity target) {
        return false;
    }

    /** A target was found for the cast, before the seize is judged. */
    protected void onReach(LivingEntity player, LivingEntity target) {
    }

    /** The seize succeeded. */
    protected void onSeized(LivingEntity player, LivingEntity target) {
    }

    /**
     * The seize failed; {@code refused} is true when the target could not be lifted or
     * {@link #isRefused} turned it away.
     */
    protected void onMissed(LivingEntity player, LivingEntity target, boolean refused) {
    }

    /** Every held tick. */
    protected void onCarryTick(LivingEntity player, LivingEntity target, int ticksHeld) {
    }

    /**
     * A carry that had seized its target is over. {@code target} is null when it is no longer
     * alive.
     */
    protected void onCarryEnd(LivingEntity player, @Nullable LivingEntity target, End how) {
    }

    /** The carrier's action-bar line with the seconds left; null shows nothing. */
    @Nullable
    protected Component carrierLine(LivingEntity player, LivingEntity target, int secondsLeft) {
        return null;
    }

    /** The carried's action-bar line with the seconds left; null shows nothing. */
    @Nullable
    protected Component carriedLine(LivingEntity player, LivingEntity target, int secondsLeft) {
        return null;
    }

    // --- The carried's handle (other abilities' doorway) --------------------------------------

    /** The entity the cast currently holds, or null. */
    @Nullable
    public LivingEntity carried() {
        // A target is reported only after a successful seize and while continuity still runs.
        // During a windup, or after the end, this returns null.
        return this.holding && this.continuousComponent.isContinuous() ? this.target : null;
    }

    /**
     * Takes the carried away, ending the cast as {@link End#TAKEN}. Returns the released target, or
     * null if there was none.
     */
    @Nullable
    public LivingEntity release(LivingEntity player) {
        return this.release(player, End.TAKEN);
    }

    /**
     * A blow from the carried: accumulates positive damage while held and breaks the carry once
     * {@link #getEscape}'s threshold is reached. Returns true if the carry was broken.
     */
    public boolean onStruckByCarried(LivingEntity player, float damage) {
        Escape escape = this.getEscape();
        // Blows are ignored when nothing is held, when escape is impossible, or when the damage is
        // zero or negative, so healing never counts against the total.
        if (this.carried() == null || !escape.possible() || damage <= 0) {
            return false;
        }
        this.struck += damage;
        if (this.struck < escape.damage()) {
            return false;
        }
        this.release(player, End.BROKE_FREE);
        return true;
    }

    /** Damage accumulated toward the escape since the cast. */
    public float struckSoFar() {
        return this.struck;
    }

    /** Whether this entity is shield blocking, guard blocking, dodging or Logia blocking. */
    public static boolean refusesGrab(LivingEntity entity) {
        return CombatHelper.isShieldBlocking(entity)
                || CombatHelper.isGuardBlocking(entity)
                || CombatHelper.isDodging(entity)
                || CombatHelper.isLogiaBlocking(entity);
    }

    /**
     * Whether this entity is guarding — blocking, or with any continuous {@link GuardAbility}
     * equipped (via {@link AbilityCapability}).
     */
    public static boolean isGuarding(LivingEntity entity) {
        // m_21254_ is checked first, so the capability lookup is skipped for an entity already
        // blocking.
        if (entity.m_21254_()) return true;
        return AbilityCapability.get(entity).map(data -> {
            for (IAbility equipped : data.getEquippedAbilities()) {
                if (equipped instanceof GuardAbility guard && guard.isContinuous()) {
                    return true;
                }
            }
            return false;
        }).orElse(false);
    }

    // --- Internals ----------------------------------------------------------------------------

    private void onUse(LivingEntity player, IAbility ability) {
        // Continuity is checked before the client-side return, so a second use stops the carry on
        // both sides.
        if (this.continuousComponent.isContinuous()) {
            // Second use ends the carry.
            this.stop(player, End.LET_GO);
            return;
        }
        if (player.m_9236_().f_46443_) return;
        LivingEntity target = this.findTarget(player);
        if (target == null) {
            // Nothing in reach: short cooldown only.
            this.cooldownComponent.startCooldown(player, 10);
            return;
        }
        // Per-cast state is reset here, because onEnd clears only the target and holding flag.
        this.target = target;
        this.holding = false;
        this.ticks = 0;
        this.struck = 0;
        this.end = End.TIMED_OUT;
        this.endCooldown = this.getCooldown();
        this.onReach(player, target);
        // The windup extends the continuity so the hold keeps its full length after the seize.
        int windup = this.getWindup();
        // Continuity lasts windup plus hold. With a windup of 10 and the default hold of 80, that
        // is 90 ticks, so the hold keeps its full 80 after the seize.
        this.continuousComponent.startContinuity(player, windup + this.getHoldTime());
        if (windup <= 0) {
            this.seize(player, target);
        }
    }

    private void seize(LivingEntity player, LivingEntity target) {
        // Refusal is computed apart from the death and reach checks, so onMissed can tell the two
        // kinds of failure apart.
        boolean refused = !AkumaSize.canLift(player, target) || this.isRefused(player, target);
        if (refused
                || !target.m_6084_()
                || (this.getWindup() > 0 && !this.stillInReach(player, target))) {
            this.onMissed(player, target, refused);
            // A miss swaps in the miss cooldown before stopping, because onEnd starts whatever
            // endCooldown holds.
            this.endCooldown = this.getMissCooldown();
            this.stop(player, End.LOST);
            return;
        }
        this.onSeized(player, target);
        if (!target.m_6084_()) {
            // The seize hook may have killed the target.
            this.stop(player, End.LOST);
            return;
        }
        this.holding = true;
        // ticks is reset here, so from now on it counts held ticks rather than windup ticks.
        this.ticks = 0;
        this.others.take(player, this.getCore(), target);
    }

    private void onTick(LivingEntity player, IAbility ability) {
        if (player.m_9236_().f_46443_) return;
        LivingEntity target = this.target;
        // A target that dies or changes dimension ends the carry as LOST, during the windup as
        // well as while held.
        if (target == null || !target.m_6084_() || target.m_9236_() != player.m_9236_()) {
            this.stop(player, End.LOST);
            return;
        }
        if (!this.holding) {
            // Still in the windup.
            if (++this.ticks >= this.getWindup()) {
                this.seize(player, target);
            }
            return;
        }
        Vec3 offset = this.holdPoint(player, target).m_82546_(target.m_20182_());
        double lost = AkumaSize.reach(player, this, this.getLostDistance());
        // The grip distance is scaled by the carrier's reach, and lengths are compared squared to
        // avoid a square root.
        if (offset.m_82556_() > lost * lost) {
            this.stop(player, End.LOST);
            return;
        }
        // Re-applied every held tick, so it lapses shortly after the carry ends.
        target.m_7292_(new MobEffectInstance(ModEffects.GRABBED.get(), 2, 3, false, false));
        AbilityHelper.setDeltaMovement(target, offset, true);
        // Fall distance is cleared each tick so being carried never builds up fall damage.
        target.f_19789_ = 0;
        if (this.ticks % READOUT_EVERY == 0) {
            this.readout(player, target);
        }
        this.onCarryTick(player, target, this.ticks);
        this.others.tick(player, target);
        this.ticks++;
        // Non-player carriers let go after their hold limit.
        if (!(player instanceof Player) && this.getNpcHold() >= 0 && this.ticks >= this.getNpcHold()) {
            this.stop(player, End.LET_GO);
            return;
        }
    }

    /** Both sides' lines, with the seconds left rounded up and never below 1. */
    private void readout(LivingEntity player, LivingEntity target) {
        // Adding 19 before dividing by 20 rounds up. For example, 80-61 = 19 ticks left gives
        // (19+19)/20 = 1 second.
        int secondsLeft = Math.max(1, ((int) this.getHoldTime() - this.ticks + 19) / 20);
        if (player instanceof Player carrier) {
            Component line = this.carrierLine(player, target, secondsLeft);
            if (line != null) carrier.m_5661_(line, true);
        }
        if (target instanceof Player carried) {
            Component line = this.carriedLine(player, target, secondsLeft);
            if (line != null) carried.m_5661_(line, true);
        }
    }

    /** Stops the carry with {@code end} if something is held; returns the held target, or null. */
    @Nullable
    private LivingEntity release(LivingEntity player, End end) {
        // carried() is read before stopping, because stopping ends continuity and carried() would
        // then return null.
        LivingEntity held = this.carried();
        if (held != null) {
            this.stop(player, end);
        }
        return held;
    }

    private void stop(LivingEntity player, End end) {
        // end is recorded before continuity stops, because onEnd reads it from inside
        // stopContinuity.
        this.end = end;
        this.continuousComponent.stopContinuity(player);
    }

    private void onEnd(LivingEntity player, IAbility ability) {
        if (player.m_9236_().f_46443_) return;
        // The cross-size hold is released before the client-side return is passed and before the
        // target is cleared.
        this.others.release();
        this.animationComponent.stop(player);
        LivingEntity held = this.holding ? this.target : null;
        this.target = null;
        boolean wasHolding = this.holding;
        this.holding = false;
        // A target that is no longer alive is passed as null, and keeps its effect, rather than
        // being cleaned up.
        if (held != null && !held.m_6084_()) {
            held = null; // a dead target is not passed on
        }
        if (held != null) {
            held.m_21195_(ModEffects.GRABBED.get());
            held.f_19789_ = 0;
        }
        // onCarryEnd fires only for a carry that was actually seized; windup misses and losses
        // skip it but still start the cooldown.
        if (wasHolding) {
            this.onCarryEnd(player, held, this.end);
        }
        this.cooldownComponent.startCooldown(player, this.endCooldown);
    }
}
