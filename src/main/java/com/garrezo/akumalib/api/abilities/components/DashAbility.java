package com.garrezo.akumalib.api.abilities.components;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * A {@link xyz.pixelatedw.mineminenomi.api.abilities.DashAbility} that exposes the start and end of its continuous
 * component as overridable hooks and declares a hook for hits on living targets.
 */
public abstract class DashAbility extends xyz.pixelatedw.mineminenomi.api.abilities.DashAbility {

	public DashAbility(AbilityCore<? extends DashAbility> core) {
		super(core);

		// Both hooks are registered at priority 201, and through them subclasses see the
		// continuity start and end without touching the component.
		this.continuousComponent.addStartEvent(201, this::startContinuityEvent);
		this.continuousComponent.addEndEvent(201, this::endContinuityEvent);
	}

	/** Subclasses preparing dash start state override this instead of the component callback. */
	protected void startContinuityEvent(LivingEntity entityLiving, IAbility ability) {
	}

	/** Subclasses cleaning up dash state override this instead of the component callback. */
	protected void endContinuityEvent(LivingEntity entityLiving, IAbility ability) {
	}

	/**
	 * Called for each living entity the dash hits, with the distance travelled so far and the
	 * damage source used.
	 */
	public abstract void onTargetHit(LivingEntity caster, LivingEntity hitTarget, float distance, DamageSource source);
}
