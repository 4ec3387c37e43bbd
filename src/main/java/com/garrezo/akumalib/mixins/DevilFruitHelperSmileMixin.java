/*
 * Cancels respawnDevilFruit at its start with a false result when Smiles.of finds a Smile on the
 * entity, so the base respawn logic does not run for it.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.smile.Smiles;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/**
 * No devil fruit is respawned for an entity that has a Smile.
 */
@Mixin(value = DevilFruitHelper.class, remap = false)
public abstract class DevilFruitHelperSmileMixin {

    @Inject(method = "respawnDevilFruit", at = @At("HEAD"), cancellable = true)
    private static void akumalib$noSmileReborn(LivingEntity entity, IDevilFruit characterProps, CallbackInfoReturnable<Boolean> cir) {
        // Entities without a Smile go through the base method unchanged; the characterProps
        // argument is not consulted.
        if (Smiles.of(entity).isPresent()) {
            cir.setReturnValue(false);
        }
    }
}
