/*
 * Rewrites the size arguments of two getNearbyBlocks overloads on entry, passing each through
 * BlockScan.sized before the method body reads it; the radius overload has one int and the box
 * overload three, and each int gets its own injector.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

/**
 * Sizes the radius and the box extents of both {@code getNearbyBlocks} overloads.
 */
@Mixin(value = WyHelper.class, remap = false)
public abstract class WyHelperBlockScanMixin
{
    /**
     * The full descriptor is needed because both overloads share a name; here the lone int before
     * the Predicate is the radius.
     */
    @Unique
    private static final String RADIUS =
            "getNearbyBlocks(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/LevelAccessor;ILjava/util/function/Predicate;Ljava/util/List;)Ljava/util/List;";

    @Unique
    private static final String BOX =
            "getNearbyBlocks(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/LevelAccessor;IIILjava/util/function/Predicate;)Ljava/util/List;";

    /**
     * The ordinal counts int arguments only, so 0 is the radius; require = 0 lets loading continue
     * if the descriptor matches nothing.
     */
    @ModifyVariable(method = RADIUS, at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private static int akumalib$sizedRadius(int radius)
    {
        return BlockScan.sized(radius);
    }

    @ModifyVariable(method = BOX, at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private static int akumalib$sizedX(int x)
    {
        return BlockScan.sized(x);
    }

    @ModifyVariable(method = BOX, at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 0)
    private static int akumalib$sizedY(int y)
    {
        return BlockScan.sized(y);
    }

    @ModifyVariable(method = BOX, at = @At("HEAD"), argsOnly = true, ordinal = 2, require = 0)
    private static int akumalib$sizedZ(int z)
    {
        return BlockScan.sized(z);
    }
}
