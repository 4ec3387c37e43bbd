/*
 * Overrides the server level's discard decision for summoned allies, answering false before the
 * level's own checks run.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.entities.SummonedAlly;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Summoned allies are never discarded by the level.
@Mixin(ServerLevel.class)
public abstract class ServerLevelDiscardMixin {

   @Inject(method = "shouldDiscardEntity", at = @At("HEAD"), cancellable = true)
   private void akumalib$keepSummonedAllies(Entity entity, CallbackInfoReturnable<Boolean> cir) {
      // Any entity that implements SummonedAlly is kept; every other entity falls through to the
      // original decision.
      if (entity instanceof SummonedAlly) {
         cir.setReturnValue(false);
      }
   }
}
