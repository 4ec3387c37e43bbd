package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.hie.IceAgeAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Sizes Ice Age's block area: the squared radius (3456), the vertical layers (±9) and the
 *  loop edges (±384) are computed once when the charge starts and handed to every matching constant.
 */
@Mixin(value = IceAgeAbility.class, remap = false)
public abstract class IceAgeBlockSizeMixin {

    // Defaults are the shipped constants.
    @Unique private double akumalib$round   = 3456;
    /**
     * These fields are per ability instance, so each instance keeps the sizes from its own last
     * charge start.
     */
    @Unique private int    akumalib$layers  = 9;
    @Unique private int    akumalib$edge    = 384;

    /**
     * Runs at the head, before the constant hooks below fire in the same method, so they read
     * freshly sized values.
     */
    @Inject(method = "startChargeEvent", at = @At("HEAD"))
    private void akumalib$sizeOnce(LivingEntity entity, IAbility ability, CallbackInfo info) {
        // The base 3456 is sized against 64.
        akumalib$round   = BlockScan.sizedSqr(3456, 64);
        akumalib$layers  = BlockScan.bound(9);
        // With a sized value of 3456, sqrt is about 58.79, ceil gives 59, and the edge is 60.
        akumalib$edge    = (int) Math.ceil(Math.sqrt(akumalib$round)) + 1;   // one block past the sized radius
    }

    /**
     * Every 3456 in startChargeEvent reads the value sized at the head of that call.
     */
    @ModifyConstant(method = "startChargeEvent", constant = @Constant(doubleValue = 3456))
    private double akumalib$round(double value) {
        return akumalib$round;
    }

    /**
     * The sign of the shipped constant is kept, so -9 maps to the negative bound and 9 to the
     * positive one.
     */
    @ModifyConstant(method = "startChargeEvent", constant = { @Constant(intValue = -9), @Constant(intValue = 9) })
    private int akumalib$layers(int value) {
        return value < 0 ? -akumalib$layers : akumalib$layers;
    }

    /**
     * Same sign rule as the layers: the loop runs from -edge to edge.
     */
    @ModifyConstant(method = "startChargeEvent", constant = { @Constant(intValue = -384), @Constant(intValue = 384) })
    private int akumalib$edge(int value) {
        return value < 0 ? -akumalib$edge : akumalib$edge;
    }

}
