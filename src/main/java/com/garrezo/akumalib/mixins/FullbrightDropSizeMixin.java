/*
 * Multiplies the 24.0 and 2.0 constants in the Fullbright ability's endChargeEvent by the value
 * AkumaSpawnSize.of returns for the user and ability.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = FullbrightAbility.class, remap = false)
public abstract class FullbrightDropSizeMixin {

    /**
     * With a returned value of 1.5, 24.0 becomes 36.0 and 2.0 becomes 3.0; a value of 1 leaves
     * both unchanged.
     */
    @ModifyConstant(method = "endChargeEvent",
            constant = {@Constant(doubleValue = 24.0D), @Constant(doubleValue = 2.0D)})
    private double akumalib$grownDrop(double original, LivingEntity entity, IAbility ability) {
        return original * AkumaSpawnSize.of(entity, ability);
    }
}
