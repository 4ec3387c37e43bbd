/*
 * Checks that the base mod's custom spawner, as changed by the mod, puts every mob it spawns where
 * it can stand. A stone box of 7 by 3 by 7 is filled around a spawner, one column beside it is
 * cleared two blocks high, and the spawner is set to make 3 grunts. After four host ticks exactly
 * 3 grunts must be within 4 blocks, each standing on the free spot and passing
 * StructureSpawnerPlacement.fits. The grunts and the box are removed in finally, even if an
 * assertion fails.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.util.StructureSpawnerPlacement;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.blocks.blockentity.CustomSpawnerBlockEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/** The base mod's structure spawners as the mod changes them: a spawned mob is put where it can stand. */
public class StructureSpawnersTest {

    private static final EntityType<GruntEntity> GRUNT = ModEntities.MARINE_GRUNT.get();

    @Test
    public void aWalledInSpawnerPutsItsMobsOnTheOneFreeSpotNotInTheWalls() {
        ServerLevel level = Host.get().level();
        BlockPos spawner = new BlockPos(7200, 64, 7200);
        // Offsets of -3 to 3 in x and z and -1 to 1 in y give 7 times 3 times 7, which is 147
        // stone positions.
        BlockPos.m_121940_(spawner.m_7918_(-3, -1, -3), spawner.m_7918_(3, 1, 3)).forEach(pos -> level.m_7731_(pos.m_7949_(), Blocks.f_50069_.m_49966_(), 3));
        // One spot beside the spawner is free, two blocks high.
        BlockPos free = spawner.m_7918_(1, 0, 0);
        level.m_7731_(free, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(free.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(spawner, ModBlocks.CUSTOM_SPAWNER.get().m_49966_(), 3);
        ((CustomSpawnerBlockEntity) level.m_7702_(spawner)).setSpawn(GRUNT, 3);
        try {
            // The spawner's ticker runs in the level's tick, one mob a tick.
            for (int i = 0; i < 4; i++) {
                // Four ticks for 3 mobs at one a tick leaves one spare tick.
                Host.run("");
            }
            List<GruntEntity> grunts = grunts(level);
            assertEquals(3, grunts.size());
            for (GruntEntity grunt : grunts) {
                assertEquals(free, grunt.m_20183_());
                assertTrue(StructureSpawnerPlacement.fits(level, grunt, grunt.m_20183_()));
            }
        } finally {
            grunts(level).forEach(GruntEntity::m_146870_);
            // Grunts within 4 of the spawner are also dropped from the entity list, and then the
            // whole box is cleared.
            level.getAllEntities().removeIf(e -> e instanceof GruntEntity && e.m_20183_().m_123314_(spawner, 4));
            BlockPos.m_121940_(spawner.m_7918_(-3, -1, -3), spawner.m_7918_(3, 1, 3)).forEach(pos -> level.m_7731_(pos.m_7949_(), Blocks.f_50016_.m_49966_(), 3));
        }
    }

    /**
     * Collects the grunts that m_123314_ places within 4 of the spawner's fixed position, both for
     * the assertions and for the cleanup.
     */
    private static List<GruntEntity> grunts(ServerLevel level) {
        return level.getAllEntities().stream().filter(e -> e instanceof GruntEntity grunt && grunt.m_20183_().m_123314_(new BlockPos(7200, 64, 7200), 4))
                .map(GruntEntity.class::cast).toList();
    }
}
