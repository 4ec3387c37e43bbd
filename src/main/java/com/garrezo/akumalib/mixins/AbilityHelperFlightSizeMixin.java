package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Mixin {@code @Mixin(AbilityHelper.class)} sobre {@code flyingAtMaxHeight}: el
 * techo de vuelo crece con el factor de alcance del usuario (nunca baja de 1).
 */
@Mixin(value = AbilityHelper.class, remap = false)
public abstract class AbilityHelperFlightSizeMixin {

    /**
     * This rewrites the heightLimit argument before the method body reads it.
     */
    @ModifyVariable(method = "flyingAtMaxHeight", at = @At("HEAD"), argsOnly = true)
    private static double akumalib$grownCeiling(double heightLimit, LivingEntity entity) {
        // Max with 1 means small users keep the normal ceiling. For example, a limit of 100 with
        // reach 2.5 becomes 250.
        return heightLimit * Math.max(1.0F, AkumaSize.factor(entity, AkumaSize.Family.REACH));
    }
}
