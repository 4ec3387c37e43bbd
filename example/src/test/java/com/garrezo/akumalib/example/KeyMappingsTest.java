package com.garrezo.akumalib.example;

import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.client.AkumaKeyMappings;
import com.garrezo.akumalib.client.ProfessionsScreen;

import net.minecraft.client.Minecraft;

import org.junit.Test;

/** The professions key, pressed in game, opens the professions screen on the next client tick. */
public class KeyMappingsTest {
    @Test
    public void professionsKeyOpensTheProfessionsScreen() {
        Host.get();
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(null);
        AkumaKeyMappings.PROFESSIONS.m_7249_(true);
        AkumaKeyMappings.PROFESSIONS.m_7249_(false);
        Host.run("");
        assertTrue(String.valueOf(minecraft.f_91080_), minecraft.f_91080_ instanceof ProfessionsScreen);
    }
}
