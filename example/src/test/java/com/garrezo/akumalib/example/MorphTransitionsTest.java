package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.morph.MorphTransitions;
import com.garrezo.akumalib.config.BaseModFixes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/** A transformation's size change runs over ticks, and the player can neither strike nor use abilities until it ends. */
public class MorphTransitionsTest {

    @Test
    public void aTransformationLocksMeleeUntilItEnds() {
        RunExample run = Host.get();
        ServerPlayer player = run.player();
        ServerPlayer target = run.join("Sparring");
        try {
            // An unregistered whole-body form takes the default full length of 15 ticks.
            MorphTransitions.begin(player, new MorphInfo(null, false, null), true, 0.6F, 1.8F, 1.62F);
            assertTrue(MorphTransitions.locked(player));
            player.m_5706_(target);
            assertEquals("the strike was cancelled", target.m_21233_(), target.m_21223_(), 0F);
            TekkaiAbility tekkai = TekkaiAbility.INSTANCE.get().createAbility();
            assertTrue(tekkai.canUse(player).isFail());

            // The host's ticks do not move the game clock, so the 15 ticks are passed on the level's clock.
            run.level().setGameTime(run.level().m_46467_() + 15);
            Host.run("");
            assertFalse(MorphTransitions.locked(player));
            player.m_5706_(target);
            assertTrue(target.m_21223_() < target.m_21233_());
            assertFalse(tekkai.canUse(player).isFail());
        } finally {
            run.leave(target);
        }
    }

    @Test
    public void morphsSurviveALogout() {
        // The run's server config leaves the save-load fix on.
        assertTrue(BaseModFixes.saveLoad);
        ServerPlayer guest = Host.get().join("MorphLoad");
        try {
            IDevilFruit fruit = DevilFruitCapability.get(guest).orElseThrow();
            fruit.addMorph(ModMorphs.SAI_WALK.get());
            fruit.addMorph(ModMorphs.ZOU_GUARD.get());
            // The player list saves its fruit data as it leaves and loads it as it joins again.
            Host.get().leave(guest);

            IDevilFruit read = DevilFruitCapability.get(Host.get().join("MorphLoad")).orElseThrow();
            assertEquals(List.of(ModMorphs.SAI_WALK.get(), ModMorphs.ZOU_GUARD.get()), read.getActiveMorphs());
            assertEquals(ModMorphs.SAI_WALK.get(), read.getCurrentMorph(false).orElseThrow());
        } finally {
            Host.guestsLeave();
        }
    }

    /** A transformation as a dependent mod would define one: into the Zou heavy point. */
    private static final class Heavy extends MorphAbility {
        static final AbilityCore<Heavy> CORE = new AbilityCore.Builder<>("test_heavy", "Test Heavy", AbilityCategory.DEVIL_FRUITS, Heavy::new)
                .build("akumalib_test");

        Heavy(AbilityCore<Heavy> core) {
            super(core);
        }

        @Override
        public MorphInfo getTransformation() {
            return ModMorphs.ZOU_HEAVY.get();
        }
    }

    @Test
    public void aMorphTakenAndLeftOnTheServerIsTakenAndLeftOnTheClient() {
        ServerPlayer guest = AbilitiesTest.fresh("Heavy", 8200, 0);
        Heavy heavy = Heavy.CORE.createAbility();
        try {
            // A tick of the run: Dev's client starts seeing the guest.
            Host.run("");
            LivingEntity seen = (LivingEntity) Minecraft.m_91087_().f_91073_.m_6815_(guest.m_19879_());
            for (boolean morphed : new boolean[] {true, false}) {
                // Leaving waits for the change of size of taking the morph.
                for (int tick = 0; tick < 40 && MorphTransitions.locked(guest); tick++) Host.run("");
                AbilitiesTest.server(() -> {
                    heavy.use(guest);
                    return null;
                });
                assertEquals(morphed, DevilFruitCapability.get(seen).orElseThrow().getActiveMorphs().contains(ModMorphs.ZOU_HEAVY.get()));
            }
        } finally {
            AbilitiesTest.leave(guest);
        }
    }

}
