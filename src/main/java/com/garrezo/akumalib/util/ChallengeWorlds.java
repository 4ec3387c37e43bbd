package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.mixins.ChunkMapAccessor;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.data.world.ChallengesWorldData;

/**
 * Keeps challenge dimensions light: caches their data per server, clears
 * arenas section by section and unloads the chunks of empty challenge
 * levels without saving them.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ChallengeWorlds
{
	private static volatile net.minecraft.server.MinecraftServer server;
	private static volatile ChallengesWorldData data;

	/** Time each tick may spend processing chunk unloads. */
	private static final long UNLOAD_BUDGET_NANOS = 2_000_000L;

	private ChallengeWorlds()
	{
	}

	/**
	 * The challenges data of the running server, fetched again from the
	 * factory whenever the server changes; null when no server runs.
	 */
	public static ChallengesWorldData dataOf(Supplier<ChallengesWorldData> factory)
	{
		net.minecraft.server.MinecraftServer current = ServerLifecycleHooks.getCurrentServer();
		if (current == null)
		{
			return null;
		}
		// Data is cached per server instance, and is fetched again when a new server starts in the
		// same JVM.
		if (current != server)
		{
			data = factory.get();
			server = current;
		}
		return data;
	}

	/**
	 * Stops forcing the chunks -5 to 4 on both axes held under the given owner position.
	 */
	public static void release(ServerLevel world, BlockPos corner)
	{
		// Ten chunks per axis, from -5 to 4. These must match the offsets used when the chunks
		// were forced, or some chunks stay loaded.
		for (int x = -5; x < 5; x++)
		{
			for (int z = -5; z < 5; z++)
			{
				ForgeChunkManager.forceChunk(world, "mineminenomi", corner, x, z, false, false);
			}
		}
	}

	/**
	 * Queues every non-air block of the placer's cube around the start for
	 * replacement, skipping sections that hold only air.
	 */
	public static void clearCube(SimpleBlockPlacer placer, ServerLevel world, BlockPos start)
	{
		placer.cleanPlacedPositions();

		// X and Z cover start - size through start + size - 1, which is 2 * size blocks. Y is
		// shifted one block up and clipped to the level's build height.
		int lowX = start.m_123341_() - placer.getSizeX();
		int highX = start.m_123341_() + placer.getSizeX() - 1;
		int lowY = Math.max(start.m_123342_() - placer.getSizeY() + 1, world.m_141937_());
		int highY = Math.min(start.m_123342_() + placer.getSizeY(), world.m_151558_() - 1);
		int lowZ = start.m_123343_() - placer.getSizeZ();
		int highZ = start.m_123343_() + placer.getSizeZ() - 1;

		// The cube lies entirely outside the build height.
		if (lowY > highY)
		{
			return;
		}

		for (int chX = lowX >> 4; chX <= highX >> 4; chX++)
		{
			for (int chZ = lowZ >> 4; chZ <= highZ >> 4; chZ++)
			{
				LevelChunk chunk = world.m_6325_(chX, chZ);

				// Loads the chunk, then visits only the sections that overlap the vertical range.
				for (int section = chunk.m_151564_(lowY); section <= chunk.m_151564_(highY); section++)
				{
					LevelChunkSection sec = chunk.m_183278_(section);

					// Sections that hold only air are skipped without reading any block states.
					if (sec.m_188008_())
					{
						continue;
					}

					int secBottom = SectionPos.m_123223_(chunk.m_151568_(section));
					// Goes top down, clipped to both the section and the cube.
					for (int y = Math.min(highY, secBottom + 15); y >= Math.max(lowY, secBottom); y--)
					{
						for (int x = Math.max(lowX, (chX << 4)); x <= Math.min(highX, (chX << 4) + 15); x++)
						{
							for (int z = Math.max(lowZ, (chZ << 4)); z <= Math.min(highZ, (chZ << 4) + 15); z++) {
								if (!sec.m_62982_(x & 15, y & 15, z & 15).m_60795_())
								{
									placer.placeNext(world, new BlockPos(x, y, z), placer.getState(), placer.getFlag(), placer.getRule());
								}
							}
						}
					}
				}
			}
		}
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event)
	{
		if (event.phase != TickEvent.Phase.END || !BaseModFixes.challengeWorlds || !(event.level instanceof ServerLevel world))
		{
			return;
		}

		unloadWhenEmpty(world);
	}

	public static boolean unloadWhenEmpty(ServerLevel world)
	{
		// Only levels without players.
		if (!world.m_6907_().isEmpty())
		{
			return false;
		}

		// Nothing to unload.
		if (world.m_7726_().m_8482_() == 0)
		{
			return false;
		}

		// Only idle challenge dimensions.
		if (!NuWorld.isChallengeDimension(world) || !world.m_8902_().isEmpty() || ChallengesWorldData.get() == null || ChallengesWorldData.get().getInProgressChallengeFor(world) != null)
		{
			return false;
		}

		ChunkMapAccessor chunks = (ChunkMapAccessor) world.m_7726_().f_8325_;

		// Mark every chunk as saved so nothing is written when it unloads.
		for (ChunkHolder holder : chunks.akumalib$getChunks())
		{
			ChunkAccess chunk = holder.m_140089_();
			// Clearing the unsaved flag stops the chunk from being written to disk, so changes
			// made in the arena are thrown away.
			if (chunk != null && chunk.m_6344_())
			{
				chunk.m_8092_(false);
			}
		}

		// Process pending unloads within the time budget.
		long deadline = System.nanoTime() + UNLOAD_BUDGET_NANOS;
		// The budget caps the time spent in one tick. Chunks left over are handled in later ticks.
		chunks.akumalib$processUnloads(() -> System.nanoTime() < deadline);

		return true;
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event)
	{
		// Compares against the cached server, so a stop event from another server does not clear
		// the cache.
		if (event.getServer() == server)
		{
			server = null;
			data = null;
		}
	}
}
