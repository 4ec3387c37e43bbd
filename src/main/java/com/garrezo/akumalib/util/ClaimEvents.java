package com.garrezo.akumalib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Asks other mods, through Forge's break and place events, whether an
 * entity may change a block.
 */
public final class ClaimEvents
{
	/** Depth of the checks currently in progress. */
	private static int asking;

	private ClaimEvents()
	{
	}

	/**
	 * Whether a check is in progress, so listeners can tell these events
	 * from real block changes.
	 */
	public static boolean isAsking()
	{
		return asking > 0;
	}

	/**
	 * Whether the entity may replace the block at the position with the
	 * given state; always true outside a server level.
	 */
	public static boolean allowed(Entity entity, BlockPos pos, BlockState state)
	{
		return !(entity.m_9236_() instanceof ServerLevel level) || allowed(level, entity, pos, state);
	}

	/**
	 * Whether the entity may replace the block at the position with the
	 * given state: players must be allowed to break a non-air block there,
	 * and a non-air state must be allowed to be placed.
	 */
	public static boolean allowed(ServerLevel level, Entity entity, BlockPos pos, BlockState state)
	{
		BlockState old = level.m_8055_(pos);

		// Counted rather than flagged, so nested checks still report correctly. The finally block
		// keeps it balanced even when a listener throws.
		asking++;
		try
		{
			if (entity instanceof Player player)
			{
				// Only players take part in break events, and only when the old block is not air.
				if (!old.m_60795_() && MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, old, player)))
				{
					return false;
				}
			}

			// A place event with UP as the face. An air state counts as removal and is always
			// allowed.
			return state.m_60795_() || !ForgeEventFactory.onBlockPlace(entity, BlockSnapshot.create(level.m_46472_(), level, pos), Direction.UP);
		}
		finally
		{
			asking--;
		}
	}
}
