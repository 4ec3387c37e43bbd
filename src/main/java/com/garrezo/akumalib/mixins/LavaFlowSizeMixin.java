package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.magu.LavaFlowAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Lava Flow's block distances grow with the user's spawn size, rounded to whole blocks.
 */
@Mixin(value = LavaFlowAbility.class, remap = false)
public abstract class LavaFlowSizeMixin {

    /**
     * Every 5 in onContinuityStart is sized, then rounded; a sized 7.5 rounds to 8.
     */
    @ModifyConstant(method = "onContinuityStart", constant = @Constant(intValue = 5))
    private int akumalib$deepAsTheBody(int value, LivingEntity entity, IAbility ability) {
        return (int) Math.round(AkumaSpawnSize.around(entity, ability, value));
    }

    // The 2 and the second 1 of the tick are sized the same way.
    @ModifyConstant(method = "onContinuityTick", constant = { @Constant(intValue = 2), @Constant(intValue = 1, ordinal = 1) }, require = 0)
    private int akumalib$poolByTheBody(int value, LivingEntity entity, IAbility ability) {
        // Rounding can give 0 when the size is small, for example 1 at a size under 0.5.
        return (int) Math.round(AkumaSpawnSize.around(entity, ability, value));
    }

}
