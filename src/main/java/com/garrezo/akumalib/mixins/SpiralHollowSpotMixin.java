/*
 * Sends the ability's sideways offset through AkumaSpawnSize.fromSide when the ability is used.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.supa.SpiralHollowAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Scales the fixed sideways offset to the user's size.
 */
@Mixin(value = SpiralHollowAbility.class, remap = false)
public abstract class SpiralHollowSpotMixin {
    /**
     * Every 1.2 double in onUseEvent is replaced, and the entity and ability are captured from
     * onUseEvent's own arguments.
     */
    @ModifyConstant(method = "onUseEvent", constant = @Constant(doubleValue = 1.2D))
    private double akumalib$fromTheSide(double distance, LivingEntity entity, IAbility ability) {
        // Unlike the behind-the-target mixins, the value goes in with its sign unchanged and the
        // result is used as it comes back.
        return AkumaSpawnSize.fromSide(entity, ability, distance);
    }
}
