package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.util.Interval;

/** Lets the tick counter of an Interval be set.
 */
@Mixin(value = Interval.class, remap = false)
public interface IntervalAccessor {

    /**
     * Writes the Interval's tick field directly.
     */
    @Accessor("tick")
    void akumalib$setTick(float tick);

}
