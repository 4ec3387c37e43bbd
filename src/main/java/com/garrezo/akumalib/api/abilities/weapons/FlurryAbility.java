/*
 * Defines and registers a baton technique whose use starts a 15-tick continuity. During that
 * continuity, tick lands up to three spaced line strikes, and the cooldown starts once the
 * continuity ends. The blows field carries the count between start, which zeroes it, and tick,
 * which advances it.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal;

/**
 * Flurry — three quick baton blows at whoever is right in front.
 */
public class FlurryAbility extends WeaponTechnique {

	public static final float COOLDOWN = 140;
	public static final float DAMAGE = 7;
	public static final float RANGE = 3;
	public static final float WIDTH = 1.5f;
	/**
	 * BLOWS and BEAT together set the continuity length to 3 * 5 = 15 ticks, and BEAT is also the
	 * spacing between blows.
	 */
	public static final int BLOWS = 3;
	public static final int BEAT = 5;

	public static final RegistryObject<AbilityCore<FlurryAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility(
			"flurry",
			"Flurry",
			WeaponTechniques.entry(
					"Three quick blows with the baton at the enemies right in front.",
					FlurryAbility::new,
					(mob, core) -> new CloseMeleeAbilityWrapperGoal(mob, core).setActivationDistance(RANGE),
					CooldownComponent.getTooltip(COOLDOWN),
					DealDamageComponent.getTooltip(DAMAGE),
					RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE)));

	private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
			.addStartEvent(this::start)
			.addTickEvent(this::tick)
			.addEndEvent(this::end);

	/**
	 * Counts the blows swung in the current run; only start and tick change it.
	 */
	private int blows;

	public FlurryAbility(AbilityCore<FlurryAbility> core) {
		super(core, WeaponTechniques.Weapon.BATON);
		this.addComponents(this.continuousComponent);

		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability) {
		// A use during an active run is ignored, so startContinuity is not called a second time.
		if (!this.continuousComponent.isContinuous()) {
			this.continuousComponent.startContinuity(entity, BLOWS * BEAT);
		}
	}

	private void start(LivingEntity entity, IAbility ability) {
		this.blows = 0;
	}

	private void tick(LivingEntity entity, IAbility ability) {
		if (entity.m_9236_().m_5776_()) {
			return;
		}

		// Blow n, counted from zero, fires once the continue time reaches n * BEAT, so blows fall
		// at 0, 5 and 10 ticks. At most one blow fires per tick, and none fire after the third.
		if (this.blows >= BLOWS || this.continuousComponent.getContinueTime() < this.blows * BEAT) {
			return;
		}
		this.blows++;

		// Recorded hits are cleared before every blow rather than once per run.
		this.hitTrackerComponent.clearHits();
		entity.m_21011_(InteractionHand.MAIN_HAND, true);

		List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, RANGE, WIDTH);
		for (LivingEntity target : targets) {
			target.f_19802_ = 0;
			// Only targets that strike reports as hit have their first and third motion components
			// set to zero; the middle component is copied from the target's current motion.
			if (this.strike(entity, target, DAMAGE)) {
				AbilityHelper.setDeltaMovement(target, 0, target.m_20184_().f_82480_, 0);
			}
		}
	}

	private void end(LivingEntity entity, IAbility ability) {
		// The cooldown starts only when the continuity ends, not at use.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
}
