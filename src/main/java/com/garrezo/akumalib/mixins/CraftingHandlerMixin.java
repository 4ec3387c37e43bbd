/*
 * Hooks CraftingHandler.onGridChanged at two points for multi-channel dye crafting. At method
 * entry, DyeLayers.gridOf records the player tied to the crafting grid. Inside the method, the
 * recipe's getLayer result is swapped for a player-based layer. The head hook runs before the
 * redirected getLayer call in the same invocation.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.DyeLayers;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.crafting.MultiChannelDyeRecipe;
import xyz.pixelatedw.mineminenomi.handlers.world.CraftingHandler;

@Mixin(value = CraftingHandler.class, remap = false)
public abstract class CraftingHandlerMixin {

    // server side only: remember which player owns this crafting grid
    @Inject(method = "onGridChanged", at = @At(value = "HEAD"))
    private static void akumalib$whoseGrid(AbstractContainerMenu menu, Level level, Player playerIn,
            CraftingContainer inventory, ResultContainer result, CallbackInfoReturnable<Boolean> cir) {
        // The record is skipped when level.f_46443_ is true, keeping it to the server side. The
        // inject ignores the Boolean return value and never cancels.
        if (!level.f_46443_) {
            DyeLayers.gridOf(inventory, playerIn);
        }
    }

    // with packet checks on, the layer comes from the acting player instead of the recipe
    @Redirect(method = "onGridChanged", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/crafting/MultiChannelDyeRecipe;getLayer()I"))
    private static int akumalib$hisOwnLayer(MultiChannelDyeRecipe recipe, AbstractContainerMenu menu, Level level,
            Player playerIn, CraftingContainer inventory, ResultContainer result) {
        // With BaseModFixes.packetChecks false, the recipe's own layer is returned, so only that
        // flag changes behaviour. The extra parameters are onGridChanged's arguments, captured to
        // get playerIn.
        return BaseModFixes.packetChecks ? DyeLayers.of(playerIn) : recipe.getLayer();
    }
}
