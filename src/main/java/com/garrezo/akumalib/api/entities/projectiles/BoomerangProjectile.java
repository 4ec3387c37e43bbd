package com.garrezo.akumalib.api.entities.projectiles;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * A projectile that flies out to a range and then tracks back to its shooter,
 * steering toward them until it's caught. Outward and return are separate
 * "legs", each with its own hit set, so each entity can be hit once per leg.
 *
 * <p>Steering is a velocity nudge toward the owner via
 * {@link AbilityHelper#setDeltaMovement}.
 *
 * <p>{@link #turnBack()} can be called externally, and the outbound countdown
 * also fires it automatically so the projectile always comes home.
 */
public abstract class BoomerangProjectile extends NuProjectileEntity {

	/**
	 * Outbound ticks before the automatic turnback when setOutboundTicks is never called.
	 */
	private static final int DEFAULT_OUTBOUND_TICKS = 20;
	/** Total lifespan is this many times the outbound countdown. */
	private static final int LIFE_MULTIPLIER = 4;
	/** Per-tick damping applied while returning. */
	private static final double RETURN_DRAG = 0.95;
	/** Per-tick pull toward the owner applied while returning. */
	private static final double RETURN_PULL = 0.1;
	/** Base distance at which the projectile counts as caught by the owner. */
	private static final double CATCH_DISTANCE = 2.0;

	/** Entities already given a hit during the current leg (cleared on turnback). */
	private final Set<UUID> hitThisLeg = new HashSet<>();

	private int outboundTicks = DEFAULT_OUTBOUND_TICKS;
	private boolean returning;

	protected BoomerangProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
		// Raw cast lets subclasses pass a ThrowableProjectile type to the superclass constructor.
		super((EntityType) type, level);
		this.configureFlight();
	}

	protected BoomerangProjectile(EntityType<? extends ThrowableProjectile> type, Level level,
			LivingEntity owner, @Nullable IAbility ability) {
		super((EntityType) type, level, owner, ability);
		this.configureFlight();
	}

	/**
	 * Runs from both constructors so client-side and server-side instances fly the same way.
	 */
	private void configureFlight() {
		this.setGravity(0.0F);
		this.setPassThroughEntities(true);
		// Default life is 20 * 4 = 80 ticks: 20 out and up to 60 to come back.
		this.setMaxLife(DEFAULT_OUTBOUND_TICKS * LIFE_MULTIPLIER);
	}

	/**
	 * How long the projectile flies outward before turning back. Total life scales
	 * to keep it returning in time.
	 */
	public void setOutboundTicks(int outboundTicks) {
		// No bounds check; zero or less turns back on the first server tick.
		this.outboundTicks = outboundTicks;
		// Life stays four times the outbound leg, e.g. 30 outbound gives 120 ticks.
		this.setMaxLife(outboundTicks * LIFE_MULTIPLIER);
	}

	public int getOutboundTicks() {
		return this.outboundTicks;
	}

	public boolean isReturning() {
		return this.returning;
	}

	/** Flips the projectile into its return leg, opening a fresh hit set. */
	public void turnBack() {
		// Idempotent, so a block hit and the countdown in the same tick open only one fresh leg.
		if (this.returning) {
			return;
		}
		this.returning = true;
		// Clearing lets every entity struck on the way out be struck once more on the way back.
		this.hitThisLeg.clear();
	}

	@Override
	public void m_8119_() {
		// Turnback and steering run only on the server; clients follow the synced motion.
		if (!this.m_9236_().f_46443_) {
			// f_19797_ counts ticks since spawn, so the countdown starts at spawn, not at the
			// throw.
			if (!this.returning && this.f_19797_ >= this.outboundTicks) {
				this.turnBack();
			}
			if (this.returning) {
				this.steerHome();
			}
		}
		// Steering sets velocity before the superclass tick so the move uses the new heading.
		super.m_8119_();
	}

	private void steerHome() {
		LivingEntity owner = this.getOwner();
		// With no live, non-spectating owner there is nothing to return to, so it is discarded.
		if (owner == null || !owner.m_6084_() || owner.m_5833_()) {
			this.m_146870_();
			return;
		}
		// Catch radius scales with entity size through AkumaSpawnSize.reach.
		double reach = AkumaSpawnSize.reach(this, CATCH_DISTANCE);
		// Squared distance compared to squared reach avoids a square root.
		if (this.m_20280_(owner) < reach * reach) {
			this.m_146870_();
			return;
		}

		// Aims at the owner's eye height, measured from this projectile's feet.
		Vec3 toOwner = new Vec3(owner.m_20185_() - this.m_20185_(),
				owner.m_20188_() - this.m_20186_(), owner.m_20189_() - this.m_20189_());
		// Velocity times 0.95 plus a 0.1 unit pull toward the owner, so speed settles near 2
		// blocks per tick.
		AbilityHelper.setDeltaMovement(this, this.m_20184_().m_82490_(RETURN_DRAG)
				.m_82549_(toOwner.m_82541_().m_82490_(RETURN_PULL)));
	}

	@Override
	public void m_6532_(HitResult result) {
		// Blocks never absorb a boomerang: on the outbound leg it turns back;
		// on the return leg it is discarded.
		if (!this.m_9236_().f_46443_ && result.m_6662_() == HitResult.Type.BLOCK) {
			// Block hits are handled here in full, so the superclass never removes the projectile
			// on a block.
			BlockHitResult blockResult = (BlockHitResult) result;
			this.m_8060_(blockResult);
			this.m_9236_().m_220407_(GameEvent.f_157777_, blockResult.m_82425_(),
					GameEvent.Context.m_223719_(this, this.m_9236_().m_8055_(blockResult.m_82425_())));
			if (this.returning) {
				this.m_146870_();
			} else {
				this.turnBack();
			}
			return;
		}
		super.m_6532_(result);
	}

	@Override
	public void m_5790_(EntityHitResult result) {
		Entity hitted = result.m_82443_();
		// add returns false for a UUID already in this leg's set, so the entity is passed through.
		if (!this.hitThisLeg.add(hitted.m_20148_())) {
			return; // Already hit on this leg — fly through.
		}
		super.m_5790_(result);
	}

}
