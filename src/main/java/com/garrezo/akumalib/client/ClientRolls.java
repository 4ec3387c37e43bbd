package com.garrezo.akumalib.client;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

/**
 * The client's current world, for code that cannot reference client classes itself.
 */
public final class ClientRolls {

    private ClientRolls() {}

    /** Null when no world is loaded. */
    @Nullable
    public static Level level() {
        // This touches client classes only when called, so the caller can be loaded on either
        // side.
        return Minecraft.m_91087_().f_91073_;
    }
}
