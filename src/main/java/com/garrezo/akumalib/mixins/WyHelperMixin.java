/*
 * Patches four WyHelper static helpers: a particle range check, the block clip inside a ray trace,
 * the entity ray trace, and the field name given to getPrivateValue. Each one except the
 * field-name remap is gated by a BaseModFixes flag. When a flag is off, the original call or
 * method body runs, so behaviour only changes while that flag is set.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.HitScan;
import com.garrezo.akumalib.util.LoadedRay;
import com.garrezo.akumalib.util.RaySize;

import cpw.mods.modlauncher.api.INameMappingService;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

/**
 * Fixes to the mod's particle sending, ray tracing and reflective field lookup.
 */
@Mixin(value = WyHelper.class, remap = false)
public abstract class WyHelperMixin
{

    /**
     * When enabled, measures a player's distance from the particle's own position instead of the
     * given center.
     */
    @Redirect(method = "spawnParticles(Lnet/minecraft/core/particles/ParticleOptions;Lnet/minecraft/server/level/ServerLevel;DDDFFFI)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/core/BlockPos;closerToCenterThan(Lnet/minecraft/core/Position;D)Z", remap = true),
            remap = false)
    private static boolean akumalib$nearTheParticle(BlockPos pos, Position center, double maxDistance,
            ParticleOptions type, ServerLevel world, double posX, double posY, double posZ,
            float offsetX, float offsetY, float offsetZ, int particleCount)
    {
        // When the flag is off, the result is the same as the original closerToCenterThan call
        // against center.
        if (!BaseModFixes.particlePackets)
            return pos.m_203195_(center, maxDistance);

        // These are offsets from the block's centre (+0.5 on each axis) to the particle's
        // position, not to center; for example, block (10, 64, 10) and particle (10.5, 64.5, 40.5)
        // give 0, 0 and -30.
        double x = pos.m_123341_() + 0.5D - posX;
        double y = pos.m_123342_() + 0.5D - posY;
        double z = pos.m_123343_() + 0.5D - posZ;

        // The comparison is squared to avoid a root, and only points strictly inside count; with
        // maxDistance 32 the example gives 900 < 1024, so it is in range.
        return x * x + y * y + z * z < maxDistance * maxDistance;
    }

    /**
     * When enabled, the block clip of the ray trace goes through {@link LoadedRay}.
     */
    @Redirect(method = "rayTraceBlocksAndEntities(Lnet/minecraft/world/entity/Entity;DF)Lnet/minecraft/world/phys/HitResult;",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;clip(Lnet/minecraft/world/level/ClipContext;)Lnet/minecraft/world/phys/BlockHitResult;", remap = true),
            remap = false)
    private static BlockHitResult akumalib$clipTheLoadedWorld(Level world, ClipContext context, Entity target,
            double rayDistance, float expandBlocks)
    {
        // Both branches take the same ClipContext; only LoadedRay also receives the traced entity.
        return BaseModFixes.worldWork ? LoadedRay.clip(world, context, target) : world.m_45547_(context);
    }

    /**
     * When enabled, the entity ray trace is replaced by {@link HitScan#nearest} over the sized
     * distance.
     */
    @Inject(method = "rayTraceEntities(Lnet/minecraft/world/entity/Entity;DDLjava/util/function/Predicate;)Lnet/minecraft/world/phys/EntityHitResult;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void akumalib$nearestAndNotThroughWalls(Entity user, double distance, double radius,
            Predicate<Entity> predicate, CallbackInfoReturnable<EntityHitResult> cir)
    {
        // If no return value is set, the original body runs; the distance handed to HitScan is
        // first passed through RaySize.length with the user.
        if (BaseModFixes.hitScan)
            cir.setReturnValue(HitScan.nearest(user, RaySize.length(user, distance), radius, predicate));
    }

    /**
     * Maps the field name to the runtime name before the reflective lookup; {@code dragonParts} is
     * first replaced by its SRG name.
     */
    @ModifyVariable(method = "getPrivateValue",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false)
    private static String akumalib$fieldNameOfThisGame(String fieldName)
    {
        // Only this exact name is swapped; every other name goes to the remap unchanged.
        if ("dragonParts".equals(fieldName))
            fieldName = "f_143247_";

        // Forge's name mapping for the field domain turns the name into the one the running game
        // uses, and the original method then looks up that result.
        return ObfuscationReflectionHelper.remapName(INameMappingService.Domain.FIELD, fieldName);
    }
}
