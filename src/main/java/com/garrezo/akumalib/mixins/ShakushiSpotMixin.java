/*
 * Sends the ability's fixed offset through AkumaSpawnSize.before when the charge ends.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.ShakushiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Scales the fixed distance behind the target to the user's size.
 */
@Mixin(value = ShakushiAbility.class, remap = false)
public abstract class ShakushiSpotMixin {
    /**
     * Mixin replaces every -2.0 in endChargeEvent with this result, and the trailing parameters
     * capture endChargeEvent's own arguments.
     */
    @ModifyConstant(method = "endChargeEvent", constant = @Constant(doubleValue = -2.0D))
    private double akumalib$behindTheTarget(double distance, LivingEntity entity, IAbility ability) {
        // before receives the positive length 2.0 and its answer is negated back, so a result of
        // 3.0 gives an offset of -3.0.
        return -AkumaSpawnSize.before(entity, ability, -distance);
    }
}
