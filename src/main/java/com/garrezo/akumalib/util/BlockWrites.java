package com.garrezo.akumalib.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tells the watcher registered for a dimension about every block written
 * there, and leaves what to do about it to the watcher.
 */
public final class BlockWrites
{
	/**
	 * Concurrent because watchers may be set from a different thread than block writes.
	 */
	private static final Map<ResourceKey<Level>, Watcher> WATCHERS = new ConcurrentHashMap<>();

	private BlockWrites()
	{
	}

	/**
	 * Sets the watcher to be told about block writes in the dimension.
	 */
	public static void watch(ResourceKey<Level> dimension, Watcher watcher)
	{
		// Only one watcher per dimension; a later call replaces the earlier watcher.
		WATCHERS.put(dimension, watcher);
	}

	/**
	 * Let any watchers of the given level know a block was written.
	 */
	public static void wrote(Level level, BlockPos pos, BlockState oldState, BlockState newState)
	{
		// Returns cheaply when nothing is watched, and client levels are never reported.
		if (WATCHERS.isEmpty() || !(level instanceof ServerLevel sl))
		{
			return;
		}

		Watcher watcher = WATCHERS.get(level.m_46472_());
		if (watcher != null)
		{
			// The position may be mutable, so an immutable copy is passed to the watcher.
			watcher.wrote(sl, pos.m_7949_(), oldState, newState);
		}
	}

	@FunctionalInterface
	public interface Watcher
	{
		void wrote(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState);
	}
}
