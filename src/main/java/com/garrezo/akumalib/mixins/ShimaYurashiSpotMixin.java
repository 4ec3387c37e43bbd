package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.gura.ShimaYurashiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Scales the squared distance compared inside the charge lambda to the user's size. The lambda's
 * name depends on the upstream class, hence {@code require = 0}.
 */
@Mixin(value = ShimaYurashiAbility.class, remap = false)
public abstract class ShimaYurashiSpotMixin {
    /**
     * The constant 9.0 is a squared distance, 3 blocks squared, so it is compared against squared
     * lengths.
     */
    @ModifyConstant(method = "lambda$startChargeEvent$1(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/core/BlockPos;)V",
                    constant = @Constant(doubleValue = 9.0D), require = 0)
    private double akumalib$roundTheBody(double distanceSquared, LivingEntity entity, BlockPos pos) {
        // The root is taken first so the size helper scales a plain length: 9.0 gives 3.0 before
        // scaling.
        double before = AkumaSpawnSize.before(entity, (IAbility) this, Math.sqrt(distanceSquared));
        // Squared again to match the comparison: a sized length of 4.5 gives 20.25.
        return before * before;
    }
}
