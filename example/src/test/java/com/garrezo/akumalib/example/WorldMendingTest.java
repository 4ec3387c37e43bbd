package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.factions.MarinePrison;
import com.garrezo.akumalib.api.worlds.WorldMending;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.Test;

/** A watched pocket level puts back what was written into it. */
public class WorldMendingTest {

    @Test
    public void aWatchedPocketIsMendedAfterABlockWrite() {
        ServerLevel pocket = Host.get().server().m_129880_(MarinePrison.PRISON);
        BlockPos spot = new BlockPos(9000, 70, 9000);
        // Laid with air at the spot; every other place is left as it stands.
        WorldMending.watch(MarinePrison.PRISON, "akumalib_test_pocket", 10,
                (level, pos) -> pos.equals(spot) ? Blocks.f_50016_.m_49966_() : level.m_8055_(pos));

        // The write reaches the watcher through the chunk's setBlockState.
        AbilitiesTest.server(() -> pocket.m_46597_(spot, Blocks.f_50069_.m_49966_()));
        assertEquals(Blocks.f_50069_, pocket.m_8055_(spot).m_60734_());
        assertTrue(WorldMending.waiting(pocket) > 0);

        for (int i = 0; i < 20; i++) Host.run("");
        assertTrue(pocket.m_8055_(spot).m_60795_());
    }
}
