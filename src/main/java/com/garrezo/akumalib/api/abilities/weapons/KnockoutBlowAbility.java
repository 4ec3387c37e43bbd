/*
 * Defines and registers a baton technique that charges for 15 ticks and delivers a single line
 * strike from the charge end event, stunning each target the strike reports as hit. Use only
 * begins charging. The start event plays the wind-up animation, and the end event swings, strikes,
 * stops the animation and starts the cooldown.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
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
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Knockout Blow — a charged baton swing that hits hard and stuns the enemy struck.
 */
public class KnockoutBlowAbility extends WeaponTechnique {

	public static final float CHARGE = 15;
	public static final float COOLDOWN = 160;
	public static final float DAMAGE = 18;
	public static final float RANGE = 3;
	public static final float WIDTH = 1.5f;
	/**
	 * Paralysis duration, in ticks, given to each target that is hit.
	 */
	public static final int STUN = 20;

	public static final RegistryObject<AbilityCore<KnockoutBlowAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility(
			"knockout_blow",
			"Knockout Blow",
			WeaponTechniques.entry(
					"Winds up and hits hard with the baton. The enemy hit is stunned for a moment.",
					KnockoutBlowAbility::new,
					(mob, core) -> new CloseMeleeAbilityWrapperGoal(mob, core).setActivationDistance(RANGE),
					CooldownComponent.getTooltip(COOLDOWN),
					ChargeComponent.getTooltip(CHARGE),
					DealDamageComponent.getTooltip(DAMAGE),
					RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE)));

	private final ChargeComponent chargeComponent = new ChargeComponent(this)
			.addStartEvent(this::startCharge)
			.addEndEvent(this::endCharge);

	public KnockoutBlowAbility(AbilityCore<KnockoutBlowAbility> core) {
		super(core, WeaponTechniques.Weapon.BATON);
		this.addComponents(this.chargeComponent);

		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability) {
		// A use while already charging is ignored rather than restarting the charge.
		if (!this.chargeComponent.isCharging()) {
			this.chargeComponent.startCharging(entity, CHARGE);
		}
	}

	private void startCharge(LivingEntity entity, IAbility ability) {
		this.animationComponent.start(entity, ModAnimations.CHARGE_CLEAVE);
	}

	private void endCharge(LivingEntity entity, IAbility ability) {
		// Hits recorded earlier are cleared so that this swing's line check starts fresh.
		this.hitTrackerComponent.clearHits();
		entity.m_21011_(InteractionHand.MAIN_HAND, true);

		// Targets come from the line check with RANGE 3 and WIDTH 1.5, taken at the moment the
		// charge ends.
		List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, RANGE, WIDTH);
		for (LivingEntity target : targets) {
			if (this.strike(entity, target, DAMAGE)) {
				// The stun goes only to targets that strike reports as hit: PARALYSIS for STUN =
				// 20 ticks at amplifier 1.
				target.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), STUN, 1, false, false));
			}
		}

		this.animationComponent.stop(entity);
		// The cooldown starts whenever the charge ends, whether or not any target was hit.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
}
