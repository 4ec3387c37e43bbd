/*
 * Moves a LivingEntity in a committed dive toward a quarry or an aimed point and strikes the first
 * eligible body it reaches. diveStart picks the quarry on the server and the aim point on both
 * sides, then starts a continuous phase lasting diveTicks. Each tick steers the diver on the side
 * that owns its motion: the client for players, the server for other entities. Only the server
 * tests for contact, and it ends the dive on a hit, on landing or on reaching the point. The
 * target's entity id is saved to NBT so the client can resolve the same quarry. diveEnd clears the
 * target and starts the cooldown however the dive ended.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.events.SizeMoves;
import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaAbilityHelper;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.AkumaTargeting;
import com.garrezo.akumalib.util.ServerAim;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;

/**
 * A committed aerial strike: the quarry and the aimed spot are decided once, at the press, and
 * the user dives toward the quarry while it lives, otherwise toward the spot. The first valid
 * body within strike reach of the diver takes the hit and ends the dive.
 */
public abstract class DiveStrikeAbility extends Ability {

    protected final ContinuousComponent continuousComponent = new ContinuousComponent(this)
            .addTickEvent(this::diveTick)
            .addEndEvent(this::diveEnd);

    /**
     * Used by hurtBurst to deal the contact damage.
     */
    protected final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    /** Picked on the server at the press; on the client, resolved from the synced id. */
    @Nullable
    private LivingEntity target;

    /**
     * The aim point, kept for when there is no living quarry; before the first dive it is the zero
     * vector.
     */
    private Vec3 spot = Vec3.f_82478_;
    /**
     * Entity id read from NBT, -1 when none; the client turns it back into target on each tick.
     */
    private int targetId = -1;

    /**
     * Server ticks since takeoff; it gates the landing check so a dive started on the ground does
     * not stop at once.
     */
    private int ticks;

    protected DiveStrikeAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.addComponents(continuousComponent, dealDamageComponent);
        this.addUseEvent(this::diveStart);
    }

    /** How far the crosshair reaches for a quarry. */
    protected abstract float diveReach();

    protected abstract double diveSpeed();

    protected abstract int diveTicks();

    /** Hit radius is this, multiplied by reach-family size growth, on each axis. */
    protected abstract double strikeReach();

    protected abstract float diveDamage();

    protected abstract float diveCooldown();

    // =================================================================================
    //  WHAT IT CAN HIT
    // =================================================================================

    protected abstract boolean mayStrike(LivingEntity diver, LivingEntity candidate);

    /** The first quarry in sight within dive reach. */
    @Nullable
    protected LivingEntity findQuarry(LivingEntity diver) {
        return AkumaTargeting.firstInSight(diver, this.diveReach(), candidate -> this.mayStrike(diver, candidate));
    }

    // =================================================================================
    //  HOOKS
    // =================================================================================

    /** Server-side hook at takeoff. */
    protected void onDiveStart(LivingEntity diver) {
    }

    /** Server-side hook on contact. Damage has already been dealt by the base. */
    protected void onStrike(ServerLevel level, LivingEntity diver, LivingEntity struck) {
    }

    /** Launches the diver forward and up after a strike. */
    protected void pullOut(LivingEntity diver, LivingEntity struck) {
        Vec3 facing = diver.m_20154_();
        // Uses 0.4 of the horizontal facing and 0.8 upward, then passes the vector through
        // SizeMoves.velocity for this ability.
        diver.m_20256_(SizeMoves.velocity(diver, this, new Vec3(facing.f_82479_ * 0.4, 0.8, facing.f_82481_ * 0.4)));
        diver.f_19864_ = true;
    }

    public boolean isDiving() {
        return continuousComponent.isContinuous();
    }

    // =================================================================================
    //  THE DIVE
    // =================================================================================

    private void diveStart(LivingEntity diver, IAbility ignored) {
        // A second press while diving is ignored, so the quarry and point stay fixed for the whole
        // dive.
        if (continuousComponent.isContinuous())
            return;

        // Only the server picks the quarry
        this.target = diver.m_9236_().m_5776_() ? null : this.findQuarry(diver);
        // The aim point is computed on both sides, so each side has a fallback for steering.
        this.spot = AkumaTargeting.aimPoint(diver, this.diveReach());
        this.ticks = 0;
        ServerAim.tell(diver, this);

        // Ticks run for at most diveTicks unless a hit or an arrival stops them sooner.
        continuousComponent.startContinuity(diver, this.diveTicks());

        if (!diver.m_9236_().m_5776_())
            this.onDiveStart(diver);
    }

    /** Stores the aimed spot and the target's entity id. */
    public void saveAdditional(CompoundTag tag) {
        ServerAim.write(tag, "spot", this.spot);
        // Stores -1 when there is no target, which loadAdditional passes on unchanged.
        tag.m_128405_("target", this.target != null ? this.target.m_19879_() : -1);
    }

    public void loadAdditional(CompoundTag tag) {
        Vec3 loaded = ServerAim.read(tag, "spot");
        if (loaded != null)
            this.spot = loaded;
        // A missing key also gives -1, so the client resolves no quarry.
        this.targetId = tag.m_128441_("target") ? tag.m_128451_("target") : -1;
    }

    /**
     * Players steer their own dive on their client; other divers are moved by the server. Hits
     * are only checked on the server.
     */
    private void diveTick(LivingEntity diver, IAbility ignored) {
        boolean clientSide = diver.m_9236_().m_5776_();
        // A player's motion is owned by its client, any other diver's by the server; the
        // non-owning side only checks hits, if it is the server.
        boolean ownsTrajectory = diver instanceof Player ? clientSide : !clientSide;

        if (clientSide && !ownsTrajectory)
            return;

        if (clientSide) {
            // An id that no longer resolves to a LivingEntity yields null, so steering falls back
            // to the aim point.
            this.target = this.targetId >= 0 && diver.m_9236_().m_6815_(this.targetId) instanceof LivingEntity resolved ? resolved : null;
        }

        // Cleared on every tick and again in diveEnd, so it cannot build up during the dive.
        diver.f_19789_ = 0.0F;

        // Aim at the quarry's middle while it lives, otherwise at the spot
        Vec3 target = this.target != null && this.target.m_6084_()
                ? this.target.m_20182_().m_82520_(0, this.target.m_20206_() / 2.0, 0)
                : this.spot;

        Vec3 toTarget = target.m_82546_(diver.m_20182_());
        // The squared-length check skips normalising a near-zero vector once the diver is at the
        // aim point.
        if (ownsTrajectory && toTarget.m_82556_() > 0.001) {
            diver.m_20256_(SizeMoves.velocity(diver, this, toTarget.m_82541_().m_82490_(this.diveSpeed())));
            // Set only for non-players; a player's velocity is already set on its own client.
            diver.f_19864_ = !(diver instanceof Player);
        }

        // Everything below is server-only: tick counting, hit tests and stopping.
        if (!(diver.m_9236_() instanceof ServerLevel level))
            return;

        this.ticks++;

        // The strike range grows with the diver's reach size
        double range = this.strikeReach() * AkumaSize.factor(diver, this, AkumaSize.Family.REACH);
        // The loop returns on its first entry, so at most one body is struck per dive.
        for (LivingEntity struck : AbilityContext.fixed(() -> level.m_6443_(LivingEntity.class,
                diver.m_20191_().m_82400_(range),
                candidate -> candidate != diver && this.mayStrike(diver, candidate)))) {
            // The first body found takes the blow and ends the dive
            AkumaAbilityHelper.hurtBurst(dealDamageComponent, diver, struck, AkumaAbilityHelper.scaledDamage(this.diveDamage()));

            this.pullOut(diver, struck);
            this.onStrike(level, diver, struck);
            continuousComponent.stopContinuity(diver);
            return;
        }

        // Landed, or reached the spot without a hit
        if (this.ticks > 3 && (diver.m_20096_() || toTarget.m_82553_() < 0.8)) {
            continuousComponent.stopContinuity(diver);
        }
    }

    /**
     * Runs however the dive stops, so every dive ends with a cooldown and a cleared target.
     */
    private void diveEnd(LivingEntity diver, IAbility ignored) {
        diver.f_19789_ = 0.0F;
        this.target = null;
        cooldownComponent.startCooldown(diver, this.diveCooldown());
    }
}
