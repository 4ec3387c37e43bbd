/*
 * Applies to both the simple and the random placer. At HEAD it restores any pending values, then,
 * when both the factor and the ratio exceed 1, saves the current array and thickness and swaps in
 * scaled copies. RETURN restores them.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockShapeSize;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.blockgen.IBlockGenerator;
import xyz.pixelatedw.mineminenomi.api.blockgen.RandomBlockPlacer;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;

/**
 * Block placers build a fixed <b>shape</b> (size[], thickness) rather than a radius. For one
 * generate call the shape is grown by the size factor at the position, and the written
 * values are put back afterwards.
 */
@Mixin(value = {SimpleBlockPlacer.class, RandomBlockPlacer.class}, remap = false)
public abstract class BlockPlacerSizeMixin {

    @Unique
    private int[] akumalib$writtenSize;
    @Unique
    private int akumalib$writtenThickness;
    @Shadow(remap = false)
    private int[] size;
    @Shadow(remap = false)
    private int thickness;

    @Inject(method = "generate", at = @At("HEAD"))
    private void akumalib$grow(Level level, BlockPos pos, IBlockGenerator generator, CallbackInfo ci) {
        // Putting back first undoes a grow left by a call that never reached RETURN, for example
        // one that threw, so the shape is not grown twice.
        akumalib$putBack();
        float factor = BlockShapeSize.factor(pos);
        if (factor <= 1.0F || size == null) {
            return;
        }

        float ratio = BlockShapeSize.ratio(size, factor);
        if (ratio <= 1.0F) {
            return;
        }

        akumalib$writtenSize = size;
        akumalib$writtenThickness = thickness;

        int[] grown = new int[size.length];
        for (int i = 0; i < grown.length; i++) {
            // Each dimension is rounded to the nearest int. A size of {3, 5} with a ratio of 1.5
            // becomes {5, 8}, since 4.5 rounds to 5 and 7.5 rounds to 8.
            grown[i] = Math.round(size[i] * ratio);
        }
        // A new array is assigned instead of writing into the old one, so the saved reference
        // still holds the original values.
        size = grown;
        thickness = Math.round(thickness * ratio);
    }

    @Unique
    private void akumalib$putBack() {
        if (akumalib$writtenSize != null) {
            size = akumalib$writtenSize;
            thickness = akumalib$writtenThickness;
            // Only the array is cleared, because a non-null array is what marks a pending restore.
            akumalib$writtenSize = null;
        }
    }

    @Inject(method = "generate", at = @At("RETURN"))
    private void akumalib$generated(Level level, BlockPos pos, IBlockGenerator generator, CallbackInfo ci) {
        akumalib$putBack();
    }
}
