package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.doku.VenomRoadAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Scales the ten-block reach of Venom Road with the size of its user.
 */
@Mixin(value = VenomRoadAbility.class, remap = false)
public abstract class VenomRoadReachMixin
{

    /** Both the use and the tick read the same reach. */
    @ModifyConstant(method = { "useEvent", "tickEvent" }, constant = @Constant(doubleValue = 10.0))
    private double akumalib$grown(double distance, LivingEntity entity, IAbility ability)
    {
        // Used by both methods, so the reach the ability checks on use matches the reach it checks
        // each tick.
        return AkumaSize.reach(entity, ability, distance);
    }
}
