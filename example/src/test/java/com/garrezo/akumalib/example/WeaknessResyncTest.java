/*
 * Spawns a fruit-holding grunt inside a placed water block, then runs server ticks and checks two
 * things: the water weakness effect appears, and its remaining duration falls over five more ticks
 * instead of being reset. The finally block removes the grunt and clears the water block, so the
 * shared level is left as it was.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModFruits;

/** The weakness resync fix: the base mod's water weakness, given on every tick, is renewed only once half of it ran out. */
public class WeaknessResyncTest {

    private static final EntityType<GruntEntity> GRUNT = ModEntities.MARINE_GRUNT.get();

    @Test
    public void aFruitUserInWaterIsWeakenedButNotRenewedEveryTick() {
        ServerLevel level = Host.get().level();
        GruntEntity user = GRUNT.m_20615_(level);
        DevilFruitCapability.get(user).orElseThrow().setDevilFruit(ModFruits.HITO_HITO_NO_MI.getId());
        user.m_6034_(7200.5, 64, 7200.5);
        BlockPos feet = user.m_20183_();
        // The water goes into the grunt's feet block before the grunt is added to the level, so
        // the first tick already finds it in water.
        level.m_7731_(feet, Blocks.f_49990_.m_49966_(), 3);
        AbilitiesTest.server(() -> level.m_7967_(user));
        try {
            Host.run("");
            MobEffectInstance first = user.m_21124_(ModEffects.WATER_WEAKNESS.get());
            assertNotNull("a fruit user in water is weakened", first);
            // The duration is read after the first tick. If the effect were added again on each
            // tick, the later value would be no smaller than this one, so a strictly lower value
            // shows it was left to run down.
            int left = first.m_19557_();
            for (int i = 0; i < 5; i++) Host.run("");
            MobEffectInstance later = user.m_21124_(ModEffects.WATER_WEAKNESS.get());
            assertTrue("not re-added while more than half is left", later.m_19557_() < left);
        } finally {
            AbilitiesTest.leave(user);
            level.m_7471_(feet, false);
        }
    }
}
