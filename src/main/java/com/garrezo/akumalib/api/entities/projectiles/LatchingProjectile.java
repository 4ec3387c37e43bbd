package com.garrezo.akumalib.api.entities.projectiles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * A projectile that sticks to an entity on impact, then re-hits it every
 * {@code interval} ticks for a fixed number of hits before dropping off.
 *
 * <p>Built on the inherited NuProjectileEntity hit pipeline: each hit re-enters
 * {@link #m_5790_} with a flag set so it deals damage the same way.
 */
public class LatchingProjectile extends NuProjectileEntity {

	/**
	 * Synced so clients can see the latched state through isLatched.
	 */
	private static final EntityDataAccessor<Boolean> LATCHED =
			SynchedEntityData.m_135353_(LatchingProjectile.class, EntityDataSerializers.f_135035_);

	/** Minimum ticks between consecutive latched hits. */
	public static final int MIN_INTERVAL = 10;

	private int hits = 3;
	private int interval = MIN_INTERVAL;

	private LivingEntity target;
	private int latchedTicks;
	private int hitsDealt;
	private boolean dealingHit;

	public LatchingProjectile(EntityType<? extends LatchingProjectile> type, Level level) {
		super(type, level);
	}

	public LatchingProjectile(EntityType<? extends LatchingProjectile> type, Level level, LivingEntity owner, IAbility ability) {
		super(type, level, owner, ability);
		// Needed so contact with an entity goes through m_5790_ and is not removed by the
		// superclass.
		this.setPassThroughEntities();
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(LATCHED, false);
	}

	/** Sets the total latched hits and the gap between them (floored to {@link #MIN_INTERVAL}). */
	public void setLatchHits(int hits, int interval) {
		// Floors to one hit and a ten-tick gap; no upper bound.
		this.hits = Math.max(1, hits);
		this.interval = Math.max(MIN_INTERVAL, interval);
	}

	public int getLatchHits() {
		return this.hits;
	}

	public boolean isLatched() {
		return this.f_19804_.m_135370_(LATCHED);
	}

	public LivingEntity getLatchedTarget() {
		return this.target;
	}

	@Override
	public void m_5790_(EntityHitResult result) {
		// Re-hit leg of a latched lifecycle — let the inherited pipeline deal the damage.
		if (this.dealingHit) {
			super.m_5790_(result);
			return;
		}

		if (this.target != null) {
			return; // Already latched — ignore stray collision results.
		}

		Entity hitted = result.m_82443_();
		if (hitted instanceof LivingEntity livingTarget && livingTarget.m_6084_()) {
			this.target = livingTarget;
			this.f_19804_.m_135381_(LATCHED, true);
			// Velocity is zeroed so it does not drift before the next tick snaps it to the target.
			this.m_20256_(Vec3.f_82478_);
			// Safety cap only — target death ends it sooner.
			this.setLife((this.hits - 1) * this.interval + 5);

			// The initial hit still counts as hit #1.
			this.dealHit();
			return;
		}

		super.m_5790_(result);
	}

	@Override
	public void m_8119_() {
		// Latching runs on the server only; clients just move with the synced position.
		if (!this.m_9236_().m_5776_() && this.target != null) {
			// Removed once the target dies or all hits are dealt, before any further hit.
			if (!this.target.m_6084_() || this.hitsDealt >= this.hits) {
				this.m_146870_();
				return;
			}

			this.m_20256_(Vec3.f_82478_);
			// Pinned to the target's mid-height each tick, so it rides along as the target moves.
			this.m_6034_(this.target.m_20185_(), this.target.m_20186_() + this.target.m_20206_() / 2.0, this.target.m_20189_());

			this.latchedTicks++;
			// First re-hit comes interval ticks after latching, because the latch tick itself was
			// hit #1.
			if (this.latchedTicks % this.interval == 0) {
				this.dealHit();
			}
		}
		super.m_8119_();
	}

	private void dealHit() {
		this.dealingHit = true;
		try {
			super.m_5790_(new EntityHitResult(this.target));
		} finally {
			this.dealingHit = false;
		}
		this.hitsDealt++;
		this.onLatchedHit(this.target, this.hitsDealt);
	}

	/** Hook for subclasses/abilities — fires on the initial hit and each re-hit. */
	protected void onLatchedHit(LivingEntity target, int hitNumber) {
		// Particles and sound are sent only from the server level; pitch rises 0.1 with each hit.
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123766_,
					target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(),
					1, 0.2, 0.2, 0.2, 0);
			serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS,
					0.8F, 1.2F + 0.1F * hitNumber);
		}
	}

}
