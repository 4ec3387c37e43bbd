/*
 * Replaces the icon of the RACIAL category with one from AkumaRaces.categoryIcon for the given
 * player, before getIcon's own lookup runs.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.races.AkumaRaces;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;

/**
 * Shows the icon of the player's race for the RACIAL category, when the race
 * has one.
 */
@Mixin(value = AbilityCategory.class, remap = false)
public abstract class AbilityCategoryIconMixin {

    @Inject(method = "getIcon", at = @At("HEAD"), cancellable = true)
    private void akumalib$raceIcon(Player player, CallbackInfoReturnable<ResourceLocation> cir) {
        // Other categories and a null player keep getIcon's original result.
        if ((Object) this != AbilityCategory.RACIAL || player == null) {
            return;
        }

        ResourceLocation icon = AkumaRaces.categoryIcon(player);
        // A null icon sets no return value, so the original icon is used.
        if (icon != null) {

            cir.setReturnValue(icon);
        }
    }
}
