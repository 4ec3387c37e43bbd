/*
 * Splits the attack into a charge and a release, both driven by a ChargeComponent. use() only
 * starts charging. The start event holds a pointing pose, and the end event does all the hitting:
 * it resets the tracker, strikes each target in a line RANGE long and WIDTH wide, then drops the
 * pose and starts the cooldown. No damage is dealt while the spear is drawn back.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Thrust — draws the spear back, then drives it far ahead in a straight line.
 *
 * <p>Every enemy the line crosses takes the hit once.</p>
 */
public class ThrustAbility extends WeaponTechnique
{
	public static final float CHARGE = 10.0F;
	/**
	 * At 140 this is shorter than the 200 used by the other spear and baton techniques here.
	 */
	public static final float COOLDOWN = 140.0F;
	public static final float DAMAGE = 16.0F;
	public static final float RANGE = 4.0F;
	/**
	 * RANGE and WIDTH are the length and width of the line passed to getTargetsInLine when the
	 * charge ends.
	 */
	public static final float WIDTH = 1.0F;

	public static final RegistryObject<AbilityCore<ThrustAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility("thrust", "Thrust",
			WeaponTechniques.entry(
					"Draws the spear back, then thrusts it far ahead in a straight line.",
					ThrustAbility::new,
					(mob, core) -> new CloseMeleeAbilityWrapperGoal(mob, core).setActivationDistance(RANGE),
					CooldownComponent.getTooltip(COOLDOWN), ChargeComponent.getTooltip(CHARGE),
					DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE)));

	private final ChargeComponent chargeComponent = new ChargeComponent(this)
			.addStartEvent(this::startCharge)
			.addEndEvent(this::endCharge);

	public ThrustAbility(AbilityCore<ThrustAbility> core)
	{
		super(core, WeaponTechniques.Weapon.SPEAR);
		this.addComponents(this.chargeComponent);
		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability)
	{
		// The guard stops a repeat use while charging from restarting the charge.
		if (!this.chargeComponent.isCharging())
			this.chargeComponent.startCharging(entity, CHARGE);
	}

	private void startCharge(LivingEntity entity, IAbility ability)
	{
		// Holds the point-weapon pose while the spear is drawn back.
		this.animationComponent.start(entity, ModAnimations.POINT_WEAPON);
	}

	private void endCharge(LivingEntity entity, IAbility ability)
	{
		// Reset on each release so that enemies hit by an earlier thrust can be hit again.
		this.hitTrackerComponent.clearHits();
		entity.m_21011_(InteractionHand.MAIN_HAND, true);

		for (LivingEntity target : this.rangeComponent.getTargetsInLine(entity, RANGE, WIDTH))
			this.strike(entity, target, DAMAGE);

		// The pose is dropped only after the strikes, so it covers both the draw-back and the hit.
		this.animationComponent.stop(entity);
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
}
