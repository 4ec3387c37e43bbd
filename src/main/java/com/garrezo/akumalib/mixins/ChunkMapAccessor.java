/*
 * Lets a cast ChunkMap run its unload processing, given a supplier that reports whether time
 * remains, and walk its chunk holders.
 */
package com.garrezo.akumalib.mixins;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Access to ChunkMap's unload processing and its loaded-chunk iterator.
 */
@Mixin(ChunkMap.class)
public interface ChunkMapAccessor {

    @Invoker("processUnloads")
    void akumalib$processUnloads(BooleanSupplier hasMoreTime);

    @Invoker("getChunks")
    Iterable<ChunkHolder> akumalib$getChunks();

}
