/*
 * Runs after tryBlockSuffocationForLogia returns, and can only turn a true result into false.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.BlockTravel;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.handlers.world.BlocksHandler;

// A logia user is spared from suffocating inside blocks only while it can travel through them.
@Mixin(value = BlocksHandler.class, remap = false)
public abstract class BlocksHandlerMixin {

   @Inject(method = "tryBlockSuffocationForLogia", at = @At("RETURN"), cancellable = true)
   private static void akumalib$sparedOnlyWhileUsable(LivingEntity entity, DamageSource source, CallbackInfoReturnable<Boolean> returnable) {
      // A false result always stays false. A true one becomes false only when blockTravel is on
      // and BlockTravel.travels returns false for the entity.
      if (returnable.getReturnValueZ() && BaseModFixes.blockTravel && !BlockTravel.travels(entity)) {
         returnable.setReturnValue(false);
      }
   }

}
