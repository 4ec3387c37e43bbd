/*
 * Exposes the private distance of a block queue entry through a read-only getter.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.blockgen.BlockQueue;

@Mixin(value = BlockQueue.BlockQueueData.class, remap = false)
public interface BlockQueueDataAccessor {

    @Accessor("distance")
    double akumalib$distance();
}
