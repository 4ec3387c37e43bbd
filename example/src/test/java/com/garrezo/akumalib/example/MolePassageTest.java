package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garrezo.akumalib.api.abilities.BlockPassageAbility;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/** A mole's passage digs through the ground but not through the base mod's protection-restricted blocks. */
public class MolePassageTest {
    /** A mole that burrows one block down each tick of its passage. */
    public static class Mole extends BlockPassageAbility {
        public Mole(AbilityCore<Mole> core) {
            super(core);
            this.addUseEvent((entity, ability) -> this.startPassage(entity, 200));
        }

        @Override
        protected Vec3 steer(LivingEntity entity) {
            return null;
        }

        @Override
        protected void onPassageTick(ServerLevel level, LivingEntity entity) {
            entity.m_6021_(entity.m_20185_(), entity.m_20186_() - 1, entity.m_20189_());
        }

        @Override
        protected void onPassageEnd(LivingEntity entity) {
        }
    }

    static final AbilityCore<Mole> MOLE = new AbilityCore.Builder<>("test_mole", "Test Mole", AbilityCategory.DEVIL_FRUITS, Mole::new)
            .build("akumalib_test");

    @Test
    public void aMoleStopsAboveBedrock() {
        ServerLevel level = Host.get().level();
        BlockPos floor = new BlockPos(7400, 60, 0);
        level.m_7731_(floor, Blocks.f_50752_.m_49966_(), 3);
        GruntEntity mole = NpcsTest.spawn(ModEntities.MARINE_GRUNT.get(), 7400, 0);
        try {
            Mole passage = AbilitiesTest.equipAndUse(mole, MOLE);
            for (int i = 0; i < 10; i++) Host.run("");
            // The passage ends as the mole's feet reach the bedrock, and puts it back on the last free block above.
            assertFalse(passage.isPassing());
            assertEquals(61.0, mole.m_20186_(), 0.0);
        } finally {
            AbilitiesTest.leave(mole);
            level.m_7471_(floor, false);
        }
    }
}
