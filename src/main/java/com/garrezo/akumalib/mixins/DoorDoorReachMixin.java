/*
 * Replaces the 2.5 half-span in Door Door's useEvent with a reach from AkumaTargeting.feetReach.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaTargeting;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.doa.DoorDoorAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = DoorDoorAbility.class, remap = false)
public abstract class DoorDoorReachMixin {

    @ModifyConstant(method = "useEvent", constant = @Constant(doubleValue = 2.5))
    private double akumalib$fromTheFeet(double halfSpan, LivingEntity user, IAbility ability) {
        // The literal is passed on as halfSpan for the helper to scale; the user and ability are
        // useEvent's captured arguments.
        return AkumaTargeting.feetReach(user, ability, halfSpan);
    }
}
