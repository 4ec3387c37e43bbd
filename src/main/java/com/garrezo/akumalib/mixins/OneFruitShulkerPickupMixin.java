/*
 * Runs at the head of cancelPickUpExtended without cancelling it, so the original check then sees
 * the stack as ProtectionRules left it. With BaseModFixes.protectionRules off, the stack is
 * untouched.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ProtectionRules;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.handlers.world.OneFruitPerWorldHandler;

// Removes the fruits from a shulker box stack before the pickup check runs.
@Mixin(value = OneFruitPerWorldHandler.class, remap = false)
public abstract class OneFruitShulkerPickupMixin
{
	@Inject(method = "cancelPickUpExtended", at = @At("HEAD"))
	private static void akumalib$everyFruitEveryColour(Player player, ItemStack stack, CallbackInfoReturnable<Boolean> cir)
	{
		if (BaseModFixes.protectionRules)
		{
			// Any result is ignored, so only the changes made to the given stack reach the
			// original check.
			ProtectionRules.removeFruitsFromShulker(stack);
		}
	}
}
