/*
 * Calls SecondFruits.onRemoveCommand at the head of RemoveDFCommand.removesDF, before any of the
 * command's own removal code runs on the target player. The command's result is not touched.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.secondfruit.SecondFruits;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.commands.RemoveDFCommand;

/**
 * THE ERASER DOES NOT KNOW WHERE TO REACH
 *
 * <p>When a player's devil fruit is removed by command, {@link SecondFruits} is told first
 * so the second fruit is removed as well.
 */
@Mixin(RemoveDFCommand.class)
public abstract class RemoveDFCommandSecondFruitMixin {

    @Inject(method = "removesDF", at = @At("HEAD"))
    private static void akumalib$theSecondToo(CommandContext<CommandSourceStack> cmd, ServerPlayer target,
                                              CallbackInfoReturnable<Integer> cir) {
        // Runs on every call, whatever the command goes on to do or return.
        SecondFruits.onRemoveCommand(target);
    }
}
