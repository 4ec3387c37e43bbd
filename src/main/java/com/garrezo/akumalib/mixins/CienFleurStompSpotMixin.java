package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.hana.CienFleurStompAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Cien Fleurs (Stomps): the 7.0 distance used when the continuity starts is pushed
 * out in front of the body through AkumaSpawnSize.
 */
@Mixin(value = CienFleurStompAbility.class, remap = false)
public abstract class CienFleurStompSpotMixin {

    @ModifyConstant(method = "startContinuityEvent", constant = @Constant(doubleValue = 7.0))
    private double akumalib$beforeTheBody(double vanillaDistance, LivingEntity user, IAbility ability) {
        // The distance is replaced by AkumaSpawnSize.before rather than multiplied, so that method
        // decides the final value.
        return AkumaSpawnSize.before(user, ability, vanillaDistance);
    }

}
