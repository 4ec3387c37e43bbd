package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.init.AkumaParticles;
import com.garrezo.akumalib.util.ParticleBursts;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.gcd.GCDCapability;

/**
 * Base for one-button attacks that only exist while a {@link WeaponTechniques.Weapon Weapon Style} is equipped.
 *
 * <p>Each subclass sets which weapon it needs and how it hits. The weapon
 * requirement is registered as a can-use check.</p>
 */
public abstract class WeaponTechnique extends Ability
{
	protected final RangeComponent rangeComponent = new RangeComponent(this);
	protected final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
	protected final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);
	protected final AnimationComponent animationComponent = new AnimationComponent(this);

	protected WeaponTechnique(AbilityCore<? extends WeaponTechnique> core, WeaponTechniques.Weapon weapon)
	{
		super(core);

		// Subclasses add their own components after these, in their constructors.
		this.addComponents(this.rangeComponent, this.dealDamageComponent, this.hitTrackerComponent, this.animationComponent);

		// Every use is refused unless the user holds the weapon this technique was built for.
		this.addCanUseCheck((entity, ability) -> WeaponTechniques.requires(entity, weapon));
		// Non-player users are held back by the global cooldown.
		this.addCanUseCheck((entity, ability) -> entity instanceof Player || !GCDCapability.isOnGCD(entity)
				? Result.success() : Result.fail(null));
	}

	/**
	 * Returns whether the target was struck.
	 *
	 * <p>Asks the tracker <em>before</em> dealing the hit: a target hit once
	 * this activation is not hit again.</p>
	 */
	protected boolean strike(LivingEntity entity, LivingEntity target, float damage)
	{
		// A target already in the tracker is skipped and counts as not struck, so callers apply no
		// knockback or effects.
		if (!this.hitTrackerComponent.canHit(target))
			return false;

		boolean hit = this.dealDamageComponent.hurtTarget(entity, target, damage);
		// The glint shows only if damage went through and only on the server level.
		if (hit && entity.m_9236_() instanceof ServerLevel level)
			ParticleBursts.burst(level, AkumaParticles.GLINT, target.m_20185_(), target.m_20227_(0.6D), target.m_20189_(), 3, 0.2D, 0.2D, 0.2D, 0.1D);
		return hit;
	}
}
