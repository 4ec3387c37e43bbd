/*
 * Reads two private fields of the server's game packet listener and writes its above-ground tick
 * counter.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerGamePacketListenerImpl.class)
public interface ServerGamePacketListenerAccessor {

    @Accessor("awaitingPositionFromClient")
    Vec3 akumalib$awaitingPositionFromClient();

    @Accessor("aboveGroundTickCount")
    int akumalib$aboveGroundTickCount();

    /**
     * Writes the same field that the getter above reads.
     */
    @Accessor("aboveGroundTickCount")
    void akumalib$setAboveGroundTickCount(int i);
}
