/*
 * Rewrites, on entry, the length argument of five WyHelper ray traces through RaySize.length with
 * the entity the ray starts from, so the body traces the sized length. In each handler the first
 * parameter is the value being replaced, and the trailing parameters are the target's own
 * arguments, captured to reach the entity.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.RaySize;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

/**
 * Sizes the length of the mod's ray traces to the entity they start from.
 */
@Mixin(value = WyHelper.class, remap = false)
public abstract class WyHelperRaySizeMixin
{

    /**
     * With argsOnly and only one double argument, no ordinal is needed; extraReach and distance
     * hold the same incoming value.
     */
    @ModifyVariable(method = "rayTraceBlocksAndEntities(Lnet/minecraft/world/entity/Entity;D)Lnet/minecraft/world/phys/HitResult;", at = @At("HEAD"), argsOnly = true)
    private static double akumalib$sizedAim(double extraReach, Entity entity, double distance)
    {
        return RaySize.length(entity, extraReach);
    }

    /**
     * The float is not a double, so the double argument is still the only match.
     */
    @ModifyVariable(method = "rayTraceBlocksAndEntities(Lnet/minecraft/world/entity/Entity;DF)Lnet/minecraft/world/phys/HitResult;", at = @At("HEAD"), argsOnly = true)
    private static double akumalib$sizedAimWithBox(double extraReach, Entity entity, double distance,
            float deflateBlocks)
    {
        return RaySize.length(entity, extraReach);
    }

    /** Only the first double, the distance, is sized. */
    @ModifyVariable(method = "rayTraceEntities(Lnet/minecraft/world/entity/Entity;DDLjava/util/function/Predicate;)Lnet/minecraft/world/phys/EntityHitResult;",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private static double akumalib$sizedShot(double distance, Entity shooter, double radius, double origin,
            Predicate<Entity> targetPredicate)
    {
        // Here require = 0 lets loading continue if this descriptor is absent; the other four use
        // the default requirement.
        return RaySize.length(shooter, distance);
    }

    @ModifyVariable(method = "rayTraceBlocks(Lnet/minecraft/world/entity/Entity;D)Lnet/minecraft/world/phys/BlockHitResult;", at = @At("HEAD"), argsOnly = true)
    private static double akumalib$sizedBlockRay(double extraReach, Entity entity, double distance)
    {
        return RaySize.length(entity, extraReach);
    }

    /**
     * In this float form, the lone float argument is the one rewritten.
     */
    @ModifyVariable(method = "rayTraceBlockSafe(Lnet/minecraft/world/entity/LivingEntity;F)Lnet/minecraft/core/BlockPos;", at = @At("HEAD"), argsOnly = true)
    private static float akumalib$sizedSafeBlock(float extraReach, LivingEntity entity, float size)
    {
        return RaySize.length(entity, extraReach);
    }
}
