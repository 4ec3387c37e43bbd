package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.mixins.LogiaBlockBypassingAbilityAccessor;

import java.util.Optional;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.LogiaBlockBypassingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * Who may pass through blocks with a logia ability, and moves players out
 * of block travel once they no longer may.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlockTravel
{
	private BlockTravel()
	{
	}

	/**
	 * Whether the entity can use the ability, including the rules of any
	 * protected area at its position.
	 */
	public static boolean usable(LivingEntity entity, LogiaBlockBypassingAbility ability)
	{
		// The ability's own checks come first, so protected areas are consulted only for an
		// ability that could otherwise be used.
		if (ability.canUse(entity).isFail())
		{
			return false;
		}

		if (entity.m_9236_() instanceof ServerLevel level)
		{
			ProtectedAreasData data = ProtectedAreasData.get(level);
			// No protected-area data means there is no area restriction.
			if (data != null)
			{
				Optional<ProtectedArea> area = data.getProtectedArea(entity.m_146903_(), entity.m_146904_(), entity.m_146907_());
				// Only the area at the entity's block position counts, not the block being
				// crossed.
				if (area.isPresent() && !area.get().canUseAbility(ability.getCore()))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * The entity's passive block-bypassing abilities, looked up on every call.
	 */
	private static Set<IAbility> travelsOf(LivingEntity entity)
	{
		// An entity without ability data has no travel abilities, rather than causing an error.
		IAbilityData data = AbilityCapability.get(entity).orElse(null);
		if (data == null)
		{
			return Set.of();
		}
		return data.getPassiveAbilities(ability -> ability instanceof LogiaBlockBypassingAbility);
	}

	/**
	 * Whether a usable ability lets the entity through the given block.
	 */
	public static boolean crosses(LivingEntity entity, BlockState state)
	{
		for (IAbility ability : travelsOf(entity))
		{
			LogiaBlockBypassingAbility travel = (LogiaBlockBypassingAbility) ability;
			// Cheap block test first; usable() may look up protected areas.
			if (travel.canGoThrough(state) && usable(entity, travel))
			{
				return true;
			}
		}
		return false;
	}

	/** Whether the entity has any usable block-bypassing ability right now. */
	public static boolean travels(LivingEntity entity)
	{
		for (IAbility ability : travelsOf(entity))
		{
			if (usable(entity, (LogiaBlockBypassingAbility) ability))
			{
				return true;
			}
		}
		return false;
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event)
	{
		// Runs once per tick, after the player's own tick update.
		if (event.phase != TickEvent.Phase.END)
		{
			return;
		}
		settle(event.player);
	}

	/**
	 * Ends block travel for a player marked as inside a logia block who has no
	 * usable ability for it any more. Returns whether anything was ended.
	 */
	public static boolean settle(Player player)
	{
		if (!BaseModFixes.blockTravel)
		{
			return false;
		}

		IDevilFruit fruit = DevilFruitCapability.get(player).orElse(null);
		// Leaves the player alone while any travel ability is still usable, or while the player is
		// not marked inside a block.
		if (fruit == null || !fruit.isInsideLogiaBlock() || travels(player))
		{
			return false;
		}

		Abilities abilities = player.m_150110_();
		boolean stopped = false;
		for (IAbility ability : travelsOf(player))
		{
			((LogiaBlockBypassingAbilityAccessor) ability).akumalib$stopBlockTravel(player, abilities);
			stopped = true;
		}

		if (!stopped)
		{
			// Turns flying off and syncs abilities to the client, then clears the inside-block
			// mark so this does not run again next tick.
			abilities.f_35935_ = false;
			player.m_6885_();
			fruit.setInsideLogiaBlock(false);
		}

		return true;
	}
}
