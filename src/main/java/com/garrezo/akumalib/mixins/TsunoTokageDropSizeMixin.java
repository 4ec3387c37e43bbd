/*
 * Multiplies the 6.0 depth constant in onUseEvent by the user's size for this ability, so a size
 * of 1.5 gives 9.0. The hook captures onUseEvent's entity and ability arguments to look that size
 * up.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.kage.TsunoTokageAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = TsunoTokageAbility.class, remap = false)
public abstract class TsunoTokageDropSizeMixin {

    @ModifyConstant(method = "onUseEvent", constant = @Constant(doubleValue = 6.0D))
    private double akumalib$grownDepth(double depth, LivingEntity entity, IAbility ability) {
        return depth * AkumaSpawnSize.of(entity, ability);
    }
}
