/*
 * Does all of its work in one call, with no charge or hold. use() resets the hit tracker, strikes
 * each target within RANGE, and throws every struck target back and up. It then blocks that
 * target's movement for DOWN ticks. Last come a ring of particles sized from RANGE and the
 * cooldown. It requires the baton style through the base class check.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.init.AkumaParticles;
import com.garrezo.akumalib.util.ParticleBursts;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Sweep — a low swing of the baton all around, taking the enemies' feet.
 */
public class SweepAbility extends WeaponTechnique
{
	public static final float COOLDOWN = 200.0F;
	public static final float DAMAGE = 10.0F;
	public static final float RANGE = 3.0F;
	/**
	 * Duration of the movement-blocked effect, in ticks: 30 ticks is one and a half seconds.
	 */
	public static final int DOWN = 30;

	public static final RegistryObject<AbilityCore<SweepAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility("sweep", "Sweep",
			WeaponTechniques.entry(
					"A low swing of the baton all around. The enemies hit are knocked down.",
					SweepAbility::new,
					(mob, core) -> new CloseMeleeAbilityWrapperGoal(mob, core).setActivationDistance(RANGE),
					CooldownComponent.getTooltip(COOLDOWN), DealDamageComponent.getTooltip(DAMAGE),
					RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE)));

	public SweepAbility(AbilityCore<SweepAbility> core)
	{
		super(core, WeaponTechniques.Weapon.BATON);
		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability)
	{
		// Cleared on every use, because strike() skips targets the tracker already holds; without
		// this, enemies hit by an earlier sweep would be passed over.
		this.hitTrackerComponent.clearHits();
		entity.m_21011_(InteractionHand.MAIN_HAND, true);

		for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE))
		{
			if (!this.strike(entity, target, DAMAGE))
				continue;

			// Knocks the target back and blocks its movement for a while.
			Vec3 push = target.m_20182_().m_82546_(entity.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_().m_82490_(0.8D);
			// Stronger than the whirl's push: the horizontal part is scaled to 0.8 and the middle
			// value is fixed at 0.35.
			AbilityHelper.setDeltaMovement(target, push.f_82479_, 0.35D, push.f_82481_);
			// Amplifier 0, with both flags false; only targets that were actually struck get the
			// effect.
			target.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), DOWN, 0, false, false));
		}

		if (entity.m_9236_() instanceof ServerLevel level)
			ParticleBursts.burst(level, AkumaParticles.RING, entity.m_20185_(), entity.m_20186_() + 0.3D, entity.m_20189_(), 4, RANGE * 0.4D, 0.05D, RANGE * 0.4D, 0.05D);

		// The cooldown starts at once, since the whole sweep happens in this one call.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
}
