package com.garrezo.akumalib.client;

import com.garrezo.akumalib.util.FruitRegister;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * The client half of the fruit register: opens the screen with the pushed entries.
 */
public final class ClientFruitRegister {

    private ClientFruitRegister() {}

    public static void open(List<FruitRegister.Entry> entries, boolean gateByArchive,
                            boolean canToggle) {
        // Replaces any open screen.
        Minecraft.m_91087_().m_91152_(
                new FruitRegisterScreen(entries, gateByArchive, canToggle));
    }
}
