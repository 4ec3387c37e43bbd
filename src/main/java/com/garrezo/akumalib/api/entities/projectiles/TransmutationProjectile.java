/*
 * Base for projectiles that deal the inherited hit damage and then put a mob effect on a living
 * target; each subclass picks the effect. The effect's duration grows linearly with how far the
 * shooter's doriki exceeds the target's. Only the owner constructor sets the 32-tick life and the
 * scaled damage.
 */
package com.garrezo.akumalib.api.entities.projectiles;

import com.garrezo.akumalib.util.AkumaAbilityHelper;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public abstract class TransmutationProjectile extends NuProjectileEntity {

	protected static final float ARMOR_PIERCING = 0.3F;
	protected static final float DAMAGE = 15.0F;
	/**
	 * Durations are in ticks: 150 is 7.5 seconds and 1200 is 60 seconds.
	 */
	protected static final int MIN_EFFECT_DURATION = 150;
	protected static final int MAX_EFFECT_DURATION = 1200;
	/**
	 * A doriki lead at or above this gets the full maximum duration.
	 */
	protected static final int DORIKI_THRESHOLD = 10000;
	protected static final int MAX_LIFETIME = 32;

	public TransmutationProjectile(EntityType type, Level level) {
		super(type, level);
	}

	public TransmutationProjectile(EntityType type, Level level, LivingEntity owner, @Nullable Ability ability) {
		super(type, level, owner, ability);
		this.setMaxLife(MAX_LIFETIME);
		this.setDamage(AkumaAbilityHelper.scaledDamage(DAMAGE));
	}

	protected abstract MobEffect getTransmutationEffect();

	@Override
	public void m_5790_(EntityHitResult result) {
		// Damage is handled first, so it still applies when the checks below return before the
		// effect is added.
		super.m_5790_(result);
		Entity hitted = result.m_82443_();
		if (hitted instanceof LivingEntity entity) {
			// The effect is only applied on the server.
			if (entity.m_9236_().f_46443_) {
				return;
			}
			if (!this.canHurtInProtectedArea(result)) {
				return;
			}
			int duration = this.calculateEffectDuration(entity);
			// The effect is level I, not ambient, with no particles and a visible icon.
			entity.m_7292_(new MobEffectInstance(this.getTransmutationEffect(), duration, 0, false, false, true));
		}
	}

	/** Scales the effect duration linearly with the shooter's doriki lead over the target. */
	protected int calculateEffectDuration(LivingEntity target) {
		LivingEntity owner = this.getOwner();
		if (owner == null) {
			return MIN_EFFECT_DURATION;
		}

		// A missing stats capability on either side falls back to the minimum.
		IEntityStats shooterStats = EntityStatsCapability.get(owner).orElse(null);
		IEntityStats targetStats = EntityStatsCapability.get(target).orElse(null);

		if (shooterStats == null || targetStats == null) {
			return MIN_EFFECT_DURATION;
		}

		double dorikiDiff = shooterStats.getDoriki() - targetStats.getDoriki();
		if (dorikiDiff <= 0) {
			return MIN_EFFECT_DURATION;
		}

		if (dorikiDiff >= DORIKI_THRESHOLD) {
			return MAX_EFFECT_DURATION;
		}

		// For example, a lead of 5000 gives 150 + 1050 × 0.5 = 675 ticks.
		return (int) (MIN_EFFECT_DURATION + (MAX_EFFECT_DURATION - MIN_EFFECT_DURATION) * (dorikiDiff / DORIKI_THRESHOLD));
	}

}
