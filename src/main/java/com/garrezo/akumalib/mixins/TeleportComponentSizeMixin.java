/*
 * Makes TeleportComponent's distances follow the user's size by rewriting its float arguments on
 * entry and its stored distance on write. The ray length of getTeleportHit and both float
 * arguments of calculateDestination go through RaySize.length before the method body reads them.
 * Later stores to calculateDestination's second float are reported to AbilityContext.sized. The
 * write to teleportDistance is divided by AbilityContext.factor(), and getTeleportHit's int
 * constant 2 can be raised for entities that AkumaSize follows.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.RaySize;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.components.TeleportComponent;

/**
 * Scales the teleport ray and destination distances to the user's size, and stores the
 * teleport distance back at the unscaled length.
 */
@Mixin(value = TeleportComponent.class, remap = false)
public abstract class TeleportComponentSizeMixin {
    /**
     * Shadow of the component's field, which the redirect below writes directly.
     */
    @Shadow
    private float teleportDistance;

    /**
     * With argsOnly and a float handler, this picks getTeleportHit's float parameter at entry, and
     * the entity is captured from the same arguments.
     */
    @ModifyVariable(method = "getTeleportHit", at = @At("HEAD"), argsOnly = true)
    private float akumalib$sizedRay(float distance, LivingEntity entity) {
        return RaySize.length(entity, distance);
    }

    /* First float parameter of calculateDestination. */
    @ModifyVariable(method = "calculateDestination(Lnet/minecraft/world/entity/LivingEntity;FF)Lnet/minecraft/core/BlockPos;",
                    at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private float akumalib$sizedDistance(float distance, LivingEntity entity) {
        // require = 0 on this hook and the next two lets the mixin apply even if no parameter
        // matches.
        return RaySize.length(entity, distance);
    }

    /* Second float parameter of calculateDestination. */
    @ModifyVariable(method = "calculateDestination(Lnet/minecraft/world/entity/LivingEntity;FF)Lnet/minecraft/core/BlockPos;",
                    at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 0)
    private float akumalib$sizedFallback(float distance, LivingEntity entity) {
        return RaySize.length(entity, distance);
    }

    /* Records each value written to the second float parameter without changing it. */
    @ModifyVariable(method = "calculateDestination(Lnet/minecraft/world/entity/LivingEntity;FF)Lnet/minecraft/core/BlockPos;",
                    at = @At("STORE"), argsOnly = true, ordinal = 1, require = 0)
    private float akumalib$measured(float distance) {
        // sized is called once per store, so code that writes the parameter several times reports
        // every value in turn.
        AbilityContext.sized(distance);
        return distance;
    }

    @Redirect(method = "calculateDestination(Lnet/minecraft/world/entity/LivingEntity;FF)Lnet/minecraft/core/BlockPos;",
              at = @At(value = "FIELD", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/components/TeleportComponent;teleportDistance:F", opcode = Opcodes.PUTFIELD))
    private void akumalib$manDistance(TeleportComponent component, float distance) {
        // The component argument is ignored and this instance's field is written instead. For
        // example, a factor of 2 and a computed distance of 16 store 8.
        this.teleportDistance = distance / AbilityContext.factor();
    }

    @ModifyConstant(method = "getTeleportHit", constant = @Constant(intValue = 2))
    private int akumalib$underTheCeiling(int value, LivingEntity entity) {
        // The constant is changed only for entities that AkumaSize.follows accepts. Because of
        // Math.max the result never drops below 2: a derived 3 replaces it, while a derived 1
        // leaves 2.
        return AkumaSize.follows(entity) ? Math.max(value, Mth.m_14167_(entity.m_20206_())) : value;
    }
}
