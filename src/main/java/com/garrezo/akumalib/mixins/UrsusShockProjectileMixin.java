/*
 * Grows Ursus Shock's block impact with the projectile's size. The crater width and height given
 * to SimpleBlockPlacer.setSize, and the radius given to getEntitiesInArea, go through
 * AkumaSpawnSize.reach. The 189.0625 squared-distance constant is multiplied by the size squared.
 * Under certain conditions the sphere generate call is handed to SpreadWork.carve instead of
 * placer.generate.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.garrezo.akumalib.util.SpreadWork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.IBlockGenerator;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu.UrsusShockProjectile;

@Mixin(value = UrsusShockProjectile.class, remap = false)
public abstract class UrsusShockProjectileMixin {

    /**
     * Shared by the two setSize hooks, which change argument 0 and argument 1 of the same call.
     */
    private static final String SET_SIZE = "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;"
        + "setSize(II)Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;";

    @ModifyArg(method = "onBlockImpactEvent", index = 0, at = @At(value = "INVOKE", target = SET_SIZE))
    private int akumalib$grownCrater(int xWidth) {
        // The cast truncates, so a reach of 7.8 becomes 7.
        return (int) AkumaSpawnSize.reach((Entity) (Object) this, xWidth);
    }

    @ModifyArg(method = "onBlockImpactEvent", index = 1, at = @At(value = "INVOKE", target = SET_SIZE))
    private int akumalib$grownCraterHeight(int height) {
        return (int) AkumaSpawnSize.reach((Entity) (Object) this, height);
    }

    /**
     * Index 3 is the double radius in getEntitiesInArea's arguments (LevelAccessor, LivingEntity,
     * BlockPos, double, ...).
     */
    @ModifyArg(method = "onBlockImpactEvent", index = 3, at = @At(value = "INVOKE",
        target = "Lxyz/pixelatedw/mineminenomi/api/helpers/TargetHelper;getEntitiesInArea"
            + "(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/LivingEntity;"
            + "Lnet/minecraft/core/BlockPos;DLxyz/pixelatedw/mineminenomi/api/damagesources/TargetPredicate;"
            + "Ljava/lang/Class;)Ljava/util/List;"))
    private double akumalib$grownPush(double radius) {
        return AkumaSpawnSize.reach((Entity) (Object) this, radius);
    }

    // Squared distance, so it grows with the square of the size
    @ModifyConstant(method = "onBlockImpactEvent", constant = @Constant(doubleValue = 189.0625D))
    private double akumalib$grownBlast(double distanceSqr) {
        float size = AkumaSpawnSize.get((Entity) (Object) this);
        // At size 2, 189.0625 becomes 756.25, which doubles the underlying distance from 13.75 to
        // 27.5.
        return distanceSqr * size * size;
    }

    @Redirect(method = "onBlockImpactEvent", at = @At(value = "INVOKE",
        target = "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;generate"
            + "(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;"
            + "Lxyz/pixelatedw/mineminenomi/api/blockgen/IBlockGenerator;)V"))
    private void akumalib$carveOverAFewTicks(SimpleBlockPlacer placer, Level level, BlockPos pos,
                                             IBlockGenerator generator) {
        // SpreadWork.carve is used only when all of these hold: the abilitySpikes flag is on, the
        // generator is SPHERE, the placer is not hollow, its state passes m_60795_, and the level
        // is a ServerLevel.
        if (BaseModFixes.abilitySpikes && generator == BlockGenerators.SPHERE && !placer.isHollow()
                && placer.getState().m_60795_() && level instanceof ServerLevel serverLevel) {
            SpreadWork.carve(serverLevel, placer, pos);
        } else {
            // Every other case keeps the original generate call with the same arguments.
            placer.generate(level, pos, generator);
        }
    }
}
