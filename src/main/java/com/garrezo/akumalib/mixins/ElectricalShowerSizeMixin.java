/*
 * Replaces the -15.0 offset in Electrical Shower's duringChargeEvent with a value from
 * AkumaSize.reach.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.electro.ElectricalShowerAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Scales the charge offset of Electrical Shower with the user's reach. */
@Mixin(value = ElectricalShowerAbility.class, remap = false)
public abstract class ElectricalShowerSizeMixin {

    @ModifyConstant(method = "duringChargeEvent", constant = @Constant(doubleValue = -15.0))
    private double akumalib$grownHover(double fallWhenSmall, LivingEntity user, IAbility ability) {
        // The literal is negated before the call and the result is negated again, so reach
        // receives a positive 15.0 and the offset keeps its sign; a reach of 30.0 becomes -30.0.
        return -AkumaSize.reach(user, ability, -fallWhenSmall);
    }
}
