/*
 * Injects just before BombThrowAbility.useEvent adds the bomb to the level, capturing the bomb and
 * vec locals, so the bomb is moved before it is spawned.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import xyz.pixelatedw.mineminenomi.abilities.BombThrowAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.BombEntity;

// Places a thrown bomb in front of the thrower, at a distance scaled by its size, instead of inside its body.
@Mixin(value = BombThrowAbility.class, remap = false)
public abstract class BombThrowSpotMixin {

   @Inject(method = "useEvent", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z", remap = true), locals = LocalCapture.CAPTURE_FAILHARD, remap = false)
   private void akumalib$beforeTheBody(LivingEntity entity, IAbility ability, CallbackInfo info, BombEntity bomb, Vec3 vec) {
      // AkumaSpawnSize.before scales a base of 2 for this thrower and ability, and halving it
      // gives the factor on vec. A result of 2 gives a factor of 1.
      double distance = AkumaSpawnSize.before(entity, ability, 2D) / 2D;

      // The first and third values are the thrower's own plus the matching vec component times
      // distance, and the second keeps the bomb's own value. CAPTURE_FAILHARD makes a change in
      // the captured locals fail when the mixin is applied.
      bomb.m_6034_(entity.m_20185_() + vec.f_82479_ * distance, bomb.m_20186_(), entity.m_20189_() + vec.f_82481_ * distance);
   }

}
