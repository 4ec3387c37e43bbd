package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.garrezo.akumalib.client.race.LongPlayerModel;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.init.ModRaces;

/** A race declared with long arms draws the first-person hand with its long model. */
public class LongArmTest {

    @Test
    public void anArm20RaceDrawsTheHandWithTheLongModel() {
        Host.get();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        PlayerRenderer renderer = (PlayerRenderer) Minecraft.m_91087_().m_91290_().m_114382_(local);
        Object own = renderer.m_7200_();
        List<Object> drawnWith = new ArrayList<>();
        Runnable restore = () -> { };
        try {
            AkumaBody.declare(ModRaces.HUMAN.getId(), AkumaBody.Shape.MAN.arms(20, 0));
            // Dev finishes the creator as a human: his client learns it from the server.
            restore = SizeTest.finishAsHuman();
            renderer.m_117770_(new PoseStack(), type -> {
                drawnWith.add(renderer.m_7200_());
                return new BufferBuilder(0);
            }, 0xF000F0, local);

            // The arm and its sleeve were drawn with the long model; the player's own is back afterwards.
            assertEquals(2, drawnWith.size());
            assertTrue(String.valueOf(drawnWith.get(0)), drawnWith.get(0) instanceof LongPlayerModel);
            assertSame(own, renderer.m_7200_());
        } finally {
            AkumaBody.forget(ModRaces.HUMAN.getId());
            restore.run();
        }
    }
}
