package com.garrezo.akumalib.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.morph.MorphTransitions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

/** A transformation's size change runs over ticks, and the player can neither strike nor use abilities until it ends. */
public class MorphTransitionsTest {

    @Test
    public void aTransformationLocksMeleeUntilItEnds() {
        RunExample run = Host.get();
        ServerPlayer player = run.player();

        // An unregistered whole-body form takes the default full length of 15 ticks.
        MorphTransitions.begin(player, new MorphInfo(null, false, null), true, 0.6F, 1.8F, 1.62F);
        assertTrue(MorphTransitions.locked(player));
        AttackEntityEvent strike = new AttackEntityEvent(player, player);
        MinecraftForge.EVENT_BUS.post(strike);
        assertTrue(strike.isCanceled());
        TekkaiAbility tekkai = TekkaiAbility.INSTANCE.get().createAbility();
        assertTrue(tekkai.canUse(player).isFail());

        // The host's ticks do not move the game clock, so the 15 ticks are passed on the level's clock.
        run.level().setGameTime(run.level().m_46467_() + 15);
        Host.run("");
        assertFalse(MorphTransitions.locked(player));
        AttackEntityEvent later = new AttackEntityEvent(player, player);
        MinecraftForge.EVENT_BUS.post(later);
        assertFalse(later.isCanceled());
        assertFalse(tekkai.canUse(player).isFail());
    }
}
