package com.garrezo.akumalib.util;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * A group of techniques whose cooldowns are applied to one another, so
 * that using one holds back the rest.
 */
public final class CooldownFamily
{
	private final List<Supplier<? extends AbilityCore<?>>> cores;

	private CooldownFamily(List<Supplier<? extends AbilityCore<?>>> cores)
	{
		this.cores = cores;
	}

	/**
	 * A family whose cores are also linked pairwise as shared cooldowns.
	 */
	@SafeVarargs
	public static CooldownFamily of(Supplier<? extends AbilityCore<?>>... cores)
	{
		// Every pair is linked once. Example: three cores give three links.
		for (int i = 0; i < cores.length; i++)
			for (int j = i + 1; j < cores.length; j++)
				SharedCooldowns.link(cores[i], cores[j]);

		return new CooldownFamily(List.of(cores));
	}

	/**
	 * A family whose cores are not linked as shared cooldowns.
	 */
	@SafeVarargs
	public static CooldownFamily apart(Supplier<? extends AbilityCore<?>>... cores)
	{
		return new CooldownFamily(List.of(cores));
	}

	/**
	 * Fails when another equipped technique of the family is running or on
	 * cooldown for the entity.
	 */
	public Result free(LivingEntity entity, IAbility ability)
	{
		for (Supplier<? extends AbilityCore<?>> core : this.cores)
		{
			IAbility other = this.other(entity, ability, core.get());

			if (other == null)
				continue;

			if (isRunning(other))
				return Result.fail(Component.m_237115_("ability.akumalib.shared_technique_in_use"));

			// A cooldown fails with no message, whereas a running technique gives a message.
			if (other.getComponent(ModAbilityComponents.COOLDOWN.get()).map(CooldownComponent::isOnCooldown).orElse(false))
				return Result.fail((Component) null);
		}

		return Result.success();
	}

	/** Starts the given cooldown on every other idle technique of the family. */
	public void spend(LivingEntity entity, IAbility ability, float cooldown)
	{
		// Client side does nothing, so cooldowns are only started on the server.
		if (entity.m_9236_().m_5776_())
			return;

		for (Supplier<? extends AbilityCore<?>> core : this.cores)
		{
			IAbility other = this.other(entity, ability, core.get());

			// Techniques that are running are left alone, so their active use is not cut off.
			if (other == null || isRunning(other))
				continue;

			other.getComponent(ModAbilityComponents.COOLDOWN.get()).ifPresent(cd -> cd.startCooldown(entity, cooldown));
		}
	}

	/** Makes every other idle technique's cooldown at least the given one: started when there is none, lengthened when shorter. */
	public void hold(LivingEntity entity, IAbility ability, float cooldown)
	{
		if (entity.m_9236_().m_5776_())
			return;

		for (Supplier<? extends AbilityCore<?>> core : this.cores)
		{
			IAbility other = this.other(entity, ability, core.get());

			if (other == null || isRunning(other))
				continue;

			other.getComponent(ModAbilityComponents.COOLDOWN.get()).ifPresent(cd -> {
				if (!cd.isOnCooldown())
				{
					cd.startCooldown(entity, cooldown);
				}
				else if (cd.getCooldown() < cooldown)
				{
					// The cooldown is stopped and started again to lengthen it, since it cannot be
					// changed in place.
					cd.stopCooldown(entity);
					cd.startCooldown(entity, cooldown);
				}
			});
		}
	}

	/** Shortens every other idle technique's running cooldown to the given one when it is longer. */
	public void settle(LivingEntity entity, IAbility ability, float cooldown)
	{
		if (entity.m_9236_().m_5776_())
			return;

		for (Supplier<? extends AbilityCore<?>> core : this.cores)
		{
			IAbility other = this.other(entity, ability, core.get());

			if (other == null || isRunning(other))
				continue;

			other.getComponent(ModAbilityComponents.COOLDOWN.get()).ifPresent(cd -> {
				if (cd.isOnCooldown() && cd.getCooldown() > cooldown)
				{
					cd.stopCooldown(entity);
					cd.startCooldown(entity, cooldown);
				}
			});
		}
	}

	/**
	 * The entity's equipped ability of the given core, or null when there is
	 * none or the core is the given ability's own.
	 */
	@Nullable
	private IAbility other(LivingEntity entity, IAbility ability, AbilityCore<?> core)
	{
		// Compares by identity; the ability's own core is never treated as another member.
		if (core == ability.getCore())
			return null;

		return AbilityCapability.get(entity).map(data -> data.getEquippedAbility(core)).orElse(null);
	}

	private static boolean isRunning(IAbility ability)
	{
		return ability.getComponent(ModAbilityComponents.CONTINUOUS.get()).map(ContinuousComponent::isContinuous).orElse(false);
	}
}
