/*
 * Intercepts both server particle-sending overloads, the broadcast one and the one for a single
 * player, in the same way. Each asks SizeServerParticles for a factor at the particle position
 * and, when it is above 1, returns the result of SizeServerParticles.send running a rescaled call
 * on this level instead of the original body.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeServerParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Particles sent where SizeServerParticles reports a size factor above 1 are
// resent with count, spread and speed scaled by that factor.
@Mixin(ServerLevel.class)
public abstract class ServerLevelParticlesSizeMixin {

   @Inject(method = "sendParticles(Lnet/minecraft/core/particles/ParticleOptions;"
      + "DDDIDDDD)I",
           at = @At("HEAD"), cancellable = true)
   private void akumalib$grown(ParticleOptions options, double x, double y, double z,
                               int count, double xSpeed, double ySpeed, double zSpeed,
                               double maxSpeed, CallbackInfoReturnable<Integer> cir) {
      float factor = SizeServerParticles.factor(x, y, z);
      if (factor > 1.0F) {
         // With a count of 0 the three speed values stay as they are and only maxSpeed grows;
         // otherwise all four grow. A factor of 2 with a count of 5 doubles the spreads and
         // maxSpeed and hands 5 and 2 to SizeServerParticles.count.
         double scale = (count == 0) ? 1.0 : factor;
         ServerLevel level = (ServerLevel) (Object) this;
         // The rescaled call is built as a lambda and run by send, whose result replaces the
         // return value and cancels the original body.
         cir.setReturnValue(SizeServerParticles.send(
            () -> level.m_8767_(options, x, y, z,
               SizeServerParticles.count(count, factor),
               xSpeed * scale, ySpeed * scale, zSpeed * scale,
               maxSpeed * factor)));
      }
   }

   @Inject(method = "sendParticles(Lnet/minecraft/server/level/ServerPlayer;" +
                    "Lnet/minecraft/core/particles/ParticleOptions;" +
                    "ZDDDIDDDD)Z",
           at = @At("HEAD"), cancellable = true)
   private void akumalib$grownFor(ServerPlayer player, ParticleOptions options, boolean longDistance,
                                  double x, double y, double z, int count,
                                  double xSpeed, double ySpeed, double zSpeed, double maxSpeed,
                                  CallbackInfoReturnable<Boolean> cir) {
      float factor = SizeServerParticles.factor(x, y, z);
      if (factor > 1.0F) {
         // Same scaling as the broadcast overload, with the player and the longDistance flag
         // passed through unchanged.
         double scale = (count == 0) ? 1.0 : factor;
         ServerLevel level = (ServerLevel) (Object) this;
         cir.setReturnValue(SizeServerParticles.send(
            () -> level.m_8624_(player, options, longDistance, x, y, z,
               SizeServerParticles.count(count, factor),
               xSpeed * scale, ySpeed * scale, zSpeed * scale,
               maxSpeed * factor)));
      }
   }
}
