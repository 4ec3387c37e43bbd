/*
 * Redirects the push that the base mod's jump handler gives an entity. The vertical part stays as
 * given, and only x and z are scaled by a factor built from the entity's jump share and its
 * walking body factor.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.SizeBodyStats;
import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.handlers.entity.AttributesHandler;

// keeps the lift as it is and scales only the horizontal push
// unless the entity handles its own jump
@Mixin(value = AttributesHandler.class, remap = false)
public abstract class AttributesHandlerJumpSizeMixin {

    @Redirect(method = "applyJumpForce",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/world/entity/LivingEntity;push(DDD)V",
                       remap = true),
              remap = false)
    private static void akumalib$liftOnly(LivingEntity entity, double x, double y, double z) {
    	boolean ownJump = SizeBodyStats.ownJump(entity);
        // With a jump share of 0.25 and a body factor of 1.5, the factor is 0.75 / 1.5 = 0.5, so x
        // and z are halved. An entity with its own jump keeps 1.0.
        double factor = ownJump ? 1.0
                : ((1.0 - SizeBodyStats.jumpShare(entity)) / AkumaSize.bodyFactor(entity, AkumaSize.Family.WALK));
        entity.m_5997_(x * factor, y, z * factor);
    }
}
