/*
 * Rescales the falling-block height used when Ice Block Avalanche starts charging, recomputing it
 * on each charge start from the user and the ability.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockAvalancheAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Ice Block Avalanche's drop constant (20) in {@code startChargeEvent} grows with the user's spawn size.
 */
@Mixin(value = IceBlockAvalancheAbility.class, remap = false)
public abstract class IceBlockAvalancheDropSizeMixin {

    /**
     * With no ordinal given, every 20.0 double literal in the method is replaced, not just the
     * first.
     */
    @ModifyConstant(method = "startChargeEvent", constant = @Constant(doubleValue = 20))
    private double akumalib$grownDrop(double value, LivingEntity entity, IAbility ability) {
        // Worked number: a spawn size of 1.5 turns 20 into 30, and a size of 1 leaves it at 20.
        return value * AkumaSpawnSize.of(entity, ability);
    }

}
