/*
 * Multiplies the 6.0 distance literal in Desert Grande Espada's endChargeEvent by the user's spawn
 * size from AkumaSpawnSize.of.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.suna.DesertGrandeEspadaAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Scales the Grande Espada's spot distance by the user's spawn size. */
@Mixin(value = DesertGrandeEspadaAbility.class, remap = false)
public abstract class DesertGrandeEspadaSpotMixin {

    @ModifyConstant(method = "endChargeEvent", constant = @Constant(doubleValue = 6.0))
    private double akumalib$deepAsTheBlade(double height, LivingEntity user, IAbility ability) {
        // The user and ability are endChargeEvent's captured arguments; with a size factor of 2.0
        // the 6.0 becomes 12.0.
        return height * AkumaSpawnSize.of(user, ability);
    }
}
