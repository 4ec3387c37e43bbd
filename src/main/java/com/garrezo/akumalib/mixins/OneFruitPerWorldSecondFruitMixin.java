/*
 * Hooks four static methods of OneFruitPerWorldHandler so that SecondFruits bookkeeping runs
 * alongside the handler. Death, login and logout call SecondFruits at RETURN, after the handler
 * has finished its own work. The two pickup checks rewrite the value read from the server's
 * unable-to-pick setting. As a result, a fruit user is blocked only if that setting is on and
 * SecondFruits.mayPickUp refuses. The int i passed to mayPickUp is the handler method's first int
 * local, captured by ordinal.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.secondfruit.SecondFruits;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.world.OneFruitPerWorldHandler;

/**
 * THE WORLD HOUSES TWO FRUITS
 *
 * <p>Lets the one-fruit-per-world handler account for a player's second fruit:
 *
 * <ul>
 *   <li>death, login and logout hand the second fruit to {@link SecondFruits} after the
 *       handler is done;</li>
 *   <li>picking up and keeping a fruit while already a user is allowed wherever
 *       {@link SecondFruits#mayPickUp} says so.</li>
 * </ul>
 */
@Mixin(OneFruitPerWorldHandler.class)
public abstract class OneFruitPerWorldSecondFruitMixin {

    /**
     * Injected at RETURN so that SecondFruits sees the state the handler leaves after a death.
     */
    @Inject(method = "playerDeath", at = @At("RETURN"))
    private static void akumalib$theSecondFollowsTheMain(ServerPlayer player, CallbackInfo ci) {
        SecondFruits.afterDeath(player);
    }

    @Inject(method = "playerLogin", at = @At("RETURN"))
    private static void akumalib$checkTheSecond(ServerPlayer player, CallbackInfo ci) {
        // Runs after the handler's login check has finished.
        SecondFruits.afterLogin(player);
    }

    /**
     * Logout takes a Player, not a ServerPlayer, to match the target method's parameter.
     */
    @Inject(method = "playerLogout", at = @At("RETURN"))
    private static void akumalib$refreshTheSecond(Player player, CallbackInfo ci) {
        SecondFruits.afterLogout(player);
    }

    /**
     * A fruit user may still pick up a fruit when {@link SecondFruits#mayPickUp} allows it.
     */
    @ModifyExpressionValue(method = "cancelPickUpExtended",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/config/ServerConfig;getUnableToPickDFAsUser()Z"))
    private static boolean akumalib$aHolderPicksUpHisSecond(boolean unableToPickDF, Player player,
                                                            ItemStack item, @Local(ordinal = 0) int i) {
        // For example, setting on and mayPickUp true gives false, so the pickup is not cancelled.
        // Setting off gives false without asking SecondFruits. The last argument is 0 here and 1
        // in the inventory check, which tells mayPickUp which caller it is.
        return unableToPickDF && !SecondFruits.mayPickUp(player, i, 0);
    }

    /**
     * A fruit user may keep a fruit in the inventory when {@link SecondFruits#mayPickUp}
     * allows it.
     */
    @ModifyExpressionValue(method = "checkPlayerInventory",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/config/ServerConfig;getUnableToPickDFAsUser()Z"))
    private static boolean akumalib$aHolderKeepsHisSecond(boolean unableToPickDF, Player player,
                                                          @Local(ordinal = 0) int i) {
        // Same rule as the pickup check but with 1 as the last argument. A fruit already in the
        // inventory is kept wherever SecondFruits allows it.
        return unableToPickDF && !SecondFruits.mayPickUp(player, i, 1);
    }
}
