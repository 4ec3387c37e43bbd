/*
 * Lets a player's second-fruit rules override the server option that stops Devil Fruit users from
 * picking up fruits. Inside hasDFLimitInInventory, the value of getUnableToPickDFAsUser is forced
 * to false whenever SecondFruits.mayPickUp allows the player. The rest of the method then behaves
 * as if the option were off.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.secondfruit.SecondFruits;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;

/**
 * Lifts the config's pick-up limit for Devil Fruit users when the second fruit
 * rules allow the player to pick the fruit up.
 */
@Mixin(DevilFruitHelper.class)
public abstract class DevilFruitHelperSecondFruitMixin {

    @ModifyExpressionValue(
            method = "hasDFLimitInInventory",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/config/ServerConfig;getUnableToPickDFAsUser()Z"))
    private static boolean akumalib$aHolderCarriesHisSecond(
            boolean unableToPickDFAsUser, Player player, @Local(ordinal = 0) int nbtStringPos
    ) {
        // There are three cases. If the option is false, the result stays false. If the option is
        // true and mayPickUp returns true, the result is false. If the option is true and
        // mayPickUp returns false, the result is true. nbtStringPos is the method's first int
        // local at the point of the call.
        return unableToPickDFAsUser && !SecondFruits.mayPickUp(player, nbtStringPos, 0);
    }
}
