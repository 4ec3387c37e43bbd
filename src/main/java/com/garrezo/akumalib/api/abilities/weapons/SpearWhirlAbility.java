/*
 * Runs a spin that lasts for a fixed hold time, driven by a ContinuousComponent. use() only starts
 * the spin. The start event resets the hit tracker, plays the spin animation and bursts ring
 * particles. Each tick event then strikes and pushes every target within RANGE, and the end event
 * stops the animation and starts the cooldown. Because hits are cleared only at start and strike()
 * consults the tracker first, each enemy takes at most one hit per spin, even though the tick runs
 * many times.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.init.AkumaParticles;
import com.garrezo.akumalib.util.ParticleBursts;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Spear whirl — spins around once with the spear held out and strikes every
 * enemy close around, pushing them away.
 */
public class SpearWhirlAbility extends WeaponTechnique
{
	/**
	 * Length handed to startContinuity; the tick event keeps firing for this long.
	 */
	public static final float HOLD = 10.0F;
	public static final float COOLDOWN = 200.0F;
	public static final float DAMAGE = 12.0F;
	public static final float RANGE = 3.5F;

	public static final RegistryObject<AbilityCore<SpearWhirlAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility("spear_whirl", "Spear Whirl",
			WeaponTechniques.entry(
					"Spins around once with the spear held out, hitting every enemy around.",
					SpearWhirlAbility::new,
					(mob, core) -> new CloseMeleeAbilityWrapperGoal(mob, core).setActivationDistance(RANGE),
					CooldownComponent.getTooltip(COOLDOWN), ContinuousComponent.getTooltip(HOLD),
					DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE)));

	/**
	 * The start, tick and end events are wired here, so the component drives the whole spin once
	 * startContinuity is called.
	 */
	private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
			.addStartEvent(this::start)
			.addTickEvent(this::tick)
			.addEndEvent(this::end);

	public SpearWhirlAbility(AbilityCore<SpearWhirlAbility> core)
	{
		super(core, WeaponTechniques.Weapon.SPEAR);
		this.addComponents(this.continuousComponent);
		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability)
	{
		// The guard keeps a second use during the spin from restarting it, which would also clear
		// the hits again.
		if (!this.continuousComponent.isContinuous())
			this.continuousComponent.startContinuity(entity, HOLD);
	}

	private void start(LivingEntity entity, IAbility ability)
	{
		// Clearing here, not in tick, is what holds each target to one hit per spin.
		this.hitTrackerComponent.clearHits();
		this.animationComponent.start(entity, ModAnimations.SPIN_TO_WIN);

		if (entity.m_9236_() instanceof ServerLevel level)
			ParticleBursts.burst(level, AkumaParticles.RING, entity.m_20185_(), entity.m_20227_(0.5D), entity.m_20189_(), 4, 0.5D, 0.05D, 0.5D, 0.1D);
	}

	private void tick(LivingEntity entity, IAbility ability)
	{
		if (entity.m_9236_().m_5776_())
			return;

		for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE))
		{
			// strike returns false for targets already hit this spin and for damage that did not
			// land; those are not pushed.
			if (!this.strike(entity, target, DAMAGE))
				continue;

			// Pushes the target out and up.
			Vec3 push = target.m_20182_().m_82546_(entity.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_().m_82490_(0.6D);
			// Only the first and third parts of push are used, each 0.6 at most after scaling. The
			// middle value is set to 0.2 whatever the relative height.
			AbilityHelper.setDeltaMovement(target, push.f_82479_, 0.2D, push.f_82481_);
		}
	}

	private void end(LivingEntity entity, IAbility ability)
	{
		this.animationComponent.stop(entity);
		// The cooldown starts only when the spin ends, so the wait before the next use is HOLD
		// plus COOLDOWN.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
}
