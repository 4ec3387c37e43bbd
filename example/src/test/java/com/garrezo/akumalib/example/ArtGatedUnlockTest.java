/*
 * Registers one art whose list of taught cores holds only CORE, then runs the base mod's unlock
 * check for the host player Dev before and after the art is taught. Dev is shared with other
 * tests, so the art is forgotten both before the first check and again in a finally block.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.arts.Art;
import com.garrezo.akumalib.api.arts.Arts;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/** A core that an art teaches unlocks, through the base mod's unlock check, only once the art is known. */
public class ArtGatedUnlockTest {

    /** A core with a skill-tree node whose own condition always passes. */
    private static final AbilityCore<Ability> CORE = new AbilityCore.Builder<Ability>("test_gated", "Test Gated", AbilityCategory.DEVIL_FRUITS, core -> new Ability(core) { })
            .setNodeFactory(entity -> new AbilityNode(null))
            .build("akumalib_test");

    /**
     * The first predicate is always false, so no player is born knowing this art and only teach
     * grants it; CORE is given through a supplier in the list of cores the art teaches.
     */
    private static final Art ART = Arts.register(new Art(new ResourceLocation("akumalib_test", "gated"),
            Component.m_237113_("Gated"), user -> false, player -> true,
            0, 0, null, List.of(() -> CORE), List.of(), List.of(), List.of()));

    @Test
    public void theCoreOfAnArtUnlocksOnlyAfterTheArtIsTaught() {
        ServerPlayer dev = Host.get().player();
        // Forgetting first makes the false result below depend on the art, not on an earlier test
        // having taught it to the shared Dev.
        Arts.forget(dev, ART);
        // The node's own condition always passes, so this false can only come from the art not
        // being known.
        assertFalse(AbilityHelper.checkAndUnlockAbility(dev, CORE));

        Arts.teach(dev, ART);
        try {
            assertTrue(AbilityHelper.checkAndUnlockAbility(dev, CORE));
        } finally {
            // Runs even if the second assertion fails, so later tests that share Dev start without
            // the art.
            Arts.forget(dev, ART);
        }
    }
}
