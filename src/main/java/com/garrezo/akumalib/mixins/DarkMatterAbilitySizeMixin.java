/*
 * Replaces the 3.0 literal in DarkMatterAbility.duringChargeEvent with AkumaSpawnSize.overEyes.
 * This is the same helper DaiEnkaiAbilitySizeMixin uses for its 7.5 height.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.yami.DarkMatterAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = DarkMatterAbility.class, remap = false)
public abstract class DarkMatterAbilitySizeMixin {

    // spawn height above the caster, adjusted for size
    @ModifyConstant(method = "duringChargeEvent", constant = @Constant(doubleValue = 3.0D))
    private double akumalib$overTheHead(double defaultY, LivingEntity entity, IAbility ability) {
        // Every 3.0 double in duringChargeEvent goes through here. The charging entity and ability
        // are taken from the method's arguments.
        return AkumaSpawnSize.overEyes(entity, ability, defaultY);
    }
}
