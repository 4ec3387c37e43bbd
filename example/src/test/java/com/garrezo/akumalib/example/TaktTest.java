package com.garrezo.akumalib.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.ope.TaktAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/** Takt, whose griefable positions the mod narrows for NPCs that may not grief. */
public class TaktTest {
    private static final AbilityCore<TaktAbility> TAKT = new AbilityCore.Builder<>("test_takt", "Test Takt", AbilityCategory.DEVIL_FRUITS, TaktAbility::new)
            .build("akumalib_test");

    private static final EntityType<GruntEntity> GRUNT = ModEntities.MARINE_GRUNT.get();

    /** Puts stone beside the user, lets it use Takt on the server and says whether the stone is still there. */
    private static boolean stoneStays(LivingEntity user) {
        ServerLevel level = Host.get().level();
        BlockPos stone = user.m_20183_().m_7918_(1, 0, 0);
        level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        TaktAbility takt = TAKT.createAbility();
        AbilitiesTest.server(() -> {
            takt.use(user);
            return null;
        });
        return level.m_8055_(stone).m_60734_() == Blocks.f_50069_;
    }

    @Test
    public void anNpcsTaktMovesNoBlockWhilePlayersTaktDoes() {
        GruntEntity npc = GRUNT.m_20615_(Host.get().level());
        npc.m_6034_(7200.5, 80, 0.5);
        ServerPlayer player = AbilitiesTest.fresh("Conductor", 7300.5, 0.5);
        try {
            // NPC griefing is off in the run's server config, so no position is griefable for the grunt.
            assertTrue(stoneStays(npc));
            assertFalse(stoneStays(player));
        } finally {
            AbilitiesTest.leave(npc, player);
        }
    }
}
