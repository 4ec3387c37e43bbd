/*
 * Defines and registers a baton guard that holds a 30-tick continuity and, while it runs,
 * intercepts incoming damage through a DamageTakenComponent. The first qualifying attack from in
 * front is reduced to zero, ends the guard early and triggers a counter-strike if the attacker is
 * within the area range; any other damage passes through unchanged. Ending the continuity, by
 * timeout or by a block, stops the animation and starts the cooldown.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.entities.ai.GuardWrapperGoal;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Parry — raise the baton to guard.
 *
 * <p>Holds a guard, blocks the first blow from in front, then strikes back at the attacker if still in reach.</p>
 */
public class ParryAbility extends WeaponTechnique {

	public static final float HOLD = 30;
	public static final float COOLDOWN = 160;
	public static final float DAMAGE = 14;
	public static final float RANGE = 4;

	public static final RegistryObject<AbilityCore<ParryAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility(
			"parry",
			"Parry",
			WeaponTechniques.entry(
					"Raises the baton to guard. The first blow from in front is blocked, then the user strikes back.",
					ParryAbility::new,
					GuardWrapperGoal::new,
					CooldownComponent.getTooltip(COOLDOWN),
					ContinuousComponent.getTooltip(HOLD),
					DealDamageComponent.getTooltip(DAMAGE),
					RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE)));

	private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
			.addStartEvent(this::start)
			.addEndEvent(this::end);

	/**
	 * blocked returns either 0 or the incoming amount, and that return value is how a hit gets
	 * cancelled.
	 */
	private final DamageTakenComponent damageTakenComponent = new DamageTakenComponent(this)
			.addOnAttackEvent(this::blocked);

	public ParryAbility(AbilityCore<ParryAbility> core) {
		super(core, WeaponTechniques.Weapon.BATON);
		this.addComponents(this.continuousComponent, this.damageTakenComponent);

		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability) {
		if (!this.continuousComponent.isContinuous()) {
			this.continuousComponent.startContinuity(entity, HOLD);
		}
	}

	private void start(LivingEntity entity, IAbility ability) {
		this.animationComponent.start(entity, ModAnimations.CROSSED_ARMS);
	}

	private void end(LivingEntity entity, IAbility ability) {
		this.animationComponent.stop(entity);
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}

	private float blocked(LivingEntity entity, IAbility ability, DamageSource source, float amount) {
		if (!entity.m_9236_().m_5776_() && this.continuousComponent.isContinuous() && this.isAttackInFront(entity, source)) {
			// The cast holds because isAttackInFront has already returned false for any source
			// entity that is not a LivingEntity.
			LivingEntity attacker = (LivingEntity) source.m_7639_();

			// Stopping the continuity here runs end, which starts the cooldown and ends the guard
			// after its first block.
			this.continuousComponent.stopContinuity(entity);

			this.hitTrackerComponent.clearHits();
			entity.m_21011_(InteractionHand.MAIN_HAND, true);
			List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RANGE);
			// The attacker must be among the area targets within RANGE 4, and the strike must
			// succeed, before any knockback is applied.
			if (targets.contains(attacker) && this.strike(entity, attacker, DAMAGE)) {
				Vec3 movedir = attacker.m_20182_().m_82546_(entity.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(0.7);
				// The knockback takes the first and third components of the computed direction and
				// uses a fixed 0.2 for the middle component.
				AbilityHelper.setDeltaMovement(attacker, movedir.f_82479_, 0.2, movedir.f_82481_);
			}

			// Zero is returned even when the counter misses or the attacker is out of reach, so
			// the blocked damage never lands.
			return 0.0f;
		}

		return amount;
	}

	private boolean isAttackInFront(LivingEntity entity, DamageSource source) {
		Entity sourceEntity = source.m_7639_();
		if (!(sourceEntity instanceof LivingEntity attacker)) {
			return false;
		}
		// Both source accessors must return the same living entity, and that entity cannot be the
		// user itself; otherwise the attack is not blocked.
		if (source.m_7640_() == null || source.m_7640_() != attacker || attacker == entity) {
			return false;
		}

		Vec3 diffVec = attacker.m_20182_().m_82546_(entity.m_20182_()).m_82542_(1, 0, 1);
		if (diffVec.m_82556_() < 0.0001) {
			// Positions overlap / attacker stands on top: no usable block direction.
			return true;
		}
		return entity.m_20154_().m_82542_(1, 0, 1).m_82526_(diffVec) > 0;
	}
}
