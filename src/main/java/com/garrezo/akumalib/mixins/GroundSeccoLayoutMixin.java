/*
 * Each read of distance inside the three pattern builders is redirected to a rounded, scaled
 * value, while the stored field itself is left unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockShapeSize;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.abilities.suna.GroundSeccoAbility;

/**
 * Scales the {@code distance} read by the corners, circle and cross pattern builders
 * via {@link BlockShapeSize#factor()}.
 */
@Mixin(value = GroundSeccoAbility.class, remap = false)
public abstract class GroundSeccoLayoutMixin {

    @Shadow
    private int distance;

    @Redirect(
            method = {"setupCornersPattern", "setupCirclePattern", "setupCrossPattern"},
            at = @At(value = "FIELD",
                    target = "Lxyz/pixelatedw/mineminenomi/abilities/suna/GroundSeccoAbility;distance:I",
                    opcode = org.objectweb.asm.Opcodes.GETFIELD))
    private static int akumalib$grownDistance(GroundSeccoAbility instance) {
        // The instance is cast to this mixin to reach the shadowed field; a distance of 5 with a
        // factor of 1.5 gives 7.5, which Math.round turns into 8.
        return Math.round(((GroundSeccoLayoutMixin) (Object) instance).distance * BlockShapeSize.factor());
    }
}
