/*
 * Decides FactionHelper.isEnemyFactions before its own logic runs. A pair that
 * CivilianFaction.strikesBack or MistakenEnemies.test accepts is always enemies. Otherwise a
 * CivilianReturn.truce makes them not enemies, and any other pair falls through to the original
 * check.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.factions.CivilianFaction;
import com.garrezo.akumalib.api.factions.CivilianReturn;
import com.garrezo.akumalib.util.MistakenEnemies;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

@Mixin(
        value = {FactionHelper.class},
        remap = false
)
public abstract class FactionHelperMixin {
    @Inject(
            method = {"isEnemyFactions"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private static void akumalib$civilianStruckFirst(LivingEntity entity, LivingEntity target, CallbackInfoReturnable<Boolean> info) {
        // Order matters here: strikesBack and MistakenEnemies are tested first, so a truce can
        // never undo either. truce is consulted only when both are false.
        if (!CivilianFaction.strikesBack(entity, target) && !MistakenEnemies.test(entity, target)) {
            if (CivilianReturn.truce(entity, target)) {
                // On a cancellable injector, setReturnValue also cancels, so the original method
                // does not run.
                info.setReturnValue(false);
            }

        } else {
            info.setReturnValue(true);
        }
    }
}
