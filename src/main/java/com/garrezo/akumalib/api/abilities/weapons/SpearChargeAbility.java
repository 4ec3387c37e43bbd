/*
 * Defines and registers a spear technique that dashes forward for a 10-tick continuity, striking
 * targets in a short line ahead on each tick and pushing struck targets along the user's facing.
 * It can be used only when both the momentum check and the on-ground check pass. Start clears
 * hits, starts the pointing animation and begins the dash. End finishes the dash, stops the
 * animation and starts the cooldown.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.util.Techniques;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DashComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Spear Charge — a straight rush ahead with the spear, knocking back every enemy in the path.
 */
public class SpearChargeAbility extends WeaponTechnique {

	public static final float HOLD = 10;
	public static final float COOLDOWN = 200;
	public static final float DAMAGE = 14;
	/**
	 * SPEED goes to the dash, while RANGE and WIDTH size the line that is checked again on every
	 * tick of the dash.
	 */
	public static final float SPEED = 1.6f;
	public static final float RANGE = 1.5f;
	public static final float WIDTH = 1.2f;

	public static final RegistryObject<AbilityCore<SpearChargeAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility(
			"spear_charge",
			"Spear Charge",
			WeaponTechniques.entry(
					"Rushes straight ahead, spear first. The enemies in the way are hit and thrown back.",
					SpearChargeAbility::new,
					DashAbilityWrapperGoal::new,
					CooldownComponent.getTooltip(COOLDOWN),
					ContinuousComponent.getTooltip(HOLD),
					DealDamageComponent.getTooltip(DAMAGE),
					RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE)));

	private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
			.addStartEvent(this::start)
			.addTickEvent(this::tick)
			.addEndEvent(this::end);

	private final DashComponent dashComponent = new DashComponent(this);

	public SpearChargeAbility(AbilityCore<SpearChargeAbility> core) {
		super(core, WeaponTechniques.Weapon.SPEAR);
		this.addComponents(this.continuousComponent, this.dashComponent);

		this.addCanUseCheck(AbilityUseConditions::canUseMomentumAbilities);
		this.addCanUseCheck(AbilityUseConditions::requiresOnGround);

		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability) {
		if (!this.continuousComponent.isContinuous()) {
			this.continuousComponent.startContinuity(entity, HOLD);
		}
	}

	private void start(LivingEntity entity, IAbility ability) {
		// Hits are cleared once per dash here, not once per tick.
		this.hitTrackerComponent.clearHits();
		this.animationComponent.start(entity, ModAnimations.POINT_WEAPON);
		// The dash duration is a literal 10 that is separate from HOLD, so changing HOLD alone
		// leaves the dash length unchanged.
		this.dashComponent.timedDashXZ(entity, SPEED, 10);
	}

	private void tick(LivingEntity entity, IAbility ability) {
		if (entity.m_9236_().m_5776_()) {
			return;
		}

		// The facing is computed once per tick and reused as the push direction for every target
		// struck in that tick.
		Vec3 look = entity.m_20154_().m_82542_(1, 0, 1).m_82541_();

		List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, RANGE, WIDTH);
		for (LivingEntity target : targets) {
			if (this.strike(entity, target, DAMAGE)) {
				// Struck targets get 1.5 times the first and third facing components, with 0.3 for
				// the middle component.
				AbilityHelper.setDeltaMovement(target, look.f_82479_ * 1.5, 0.3, look.f_82481_ * 1.5);
			}
		}
	}

	private void end(LivingEntity entity, IAbility ability) {
		Techniques.endDash(this.dashComponent, entity);
		this.animationComponent.stop(entity);
		// The 200-tick cooldown starts only after the dash has ended, not at use.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
}
