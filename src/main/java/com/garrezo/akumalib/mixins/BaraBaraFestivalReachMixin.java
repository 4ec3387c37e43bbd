package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.bara.BaraBaraFestivalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Bara's <b>Festival</b> uses a hard coded <b>squared leash</b> of 1500; the leash's length
 * is scaled with the user's reach and squared again.
 */
@Mixin(value = BaraBaraFestivalAbility.class, remap = false)
public abstract class BaraBaraFestivalReachMixin {

    /**
     * The base mod compares a squared distance, so the constant is a square, not a length.
     */
    @ModifyConstant(method = "continuityTick",
                    constant = @Constant(doubleValue = 1500.0D))
    private double akumalib$grownLeash(double range, LivingEntity entity, IAbility ability) {
        // The square root turns the leash back into a length of about 38.7 before it is scaled.
        double reach = AkumaSize.reach(entity, ability, Math.sqrt(range));
        // Squaring again keeps the value comparable with the base mod's squared distance check.
        return reach * reach;
    }
}
