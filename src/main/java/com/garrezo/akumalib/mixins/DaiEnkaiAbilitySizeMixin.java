/*
 * Swaps the 7.5 double literal in three DaiEnkaiAbility methods for a value from
 * AkumaSpawnSize.overEyes. Every occurrence of that constant in those methods is replaced.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = DaiEnkaiAbility.class, remap = false)
public abstract class DaiEnkaiAbilitySizeMixin {

    // spawn height above the caster, adjusted for size in all three phases
    @ModifyConstant(method = {"onChargeStart", "onChargeTick", "onContinuityTick"}, constant = @Constant(doubleValue = 7.5D))
    private double akumalib$overTheHead(double defaultY, LivingEntity entity, IAbility ability) {
        // The entity and ability come from the target methods' leading arguments, so each listed
        // method must take them in that order.
        return AkumaSpawnSize.overEyes(entity, ability, defaultY);
    }
}
