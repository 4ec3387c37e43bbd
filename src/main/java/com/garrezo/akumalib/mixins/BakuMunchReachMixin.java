package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaTargeting;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.baku.BakuMunchAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Baku's <b>Munch</b> targets blocks within a fixed reach of 5; the reach is measured from
 * the user's feet instead.
 */
@Mixin(value = BakuMunchAbility.class, remap = false)
public abstract class BakuMunchReachMixin {

    /**
     * Only the float 5.0 literal is swapped; the reach used later in useEvent comes from this
     * returned value.
     */
    @ModifyConstant(method = "useEvent", constant = @Constant(floatValue = 5.0F))
    private float akumalib$fromTheFeet(float fullReach, LivingEntity entity, IAbility ability) {
        // The double from feetReach is narrowed to float to match the constant's type.
        return (float) AkumaTargeting.feetReach(entity, ability, fullReach);
    }
}
