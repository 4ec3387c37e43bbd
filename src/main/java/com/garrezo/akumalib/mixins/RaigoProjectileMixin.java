/*
 * Grows the Raigo projectile's block impact by its spawn size: both the crater radius and the
 * radius of the nearby-entity search go through AkumaSpawnSize.reach. When the ability-spikes fix
 * is on, a solid sphere whose state passes the m_60795_ check is handed to SpreadWork.carve
 * instead of being placed in one go; anything else keeps the original placer call.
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
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.IBlockGenerator;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.goro.RaigoProjectile;

@Mixin(value = RaigoProjectile.class, remap = false)
public abstract class RaigoProjectileMixin {

   @ModifyArg(method = "onBlockImpactEvent", at = @At(value = "INVOKE", target =
      "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;setSize(I)Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;"))
   private int akumalib$grownCrater(int radius) {
      // The cast through Object gives the projectile as an Entity; the scaled radius is truncated
      // to an int, so a scaled result of 4.5 becomes 4.
      return (int) AkumaSpawnSize.reach((Entity) (Object) this, radius);
   }

   /**
    * Index 2 is the double radius argument of getNearbyEntities; unlike the crater size it keeps
    * its fraction.
    */
   @ModifyArg(method = "onBlockImpactEvent", index = 2, at = @At(value = "INVOKE", target =
      "Lxyz/pixelatedw/mineminenomi/api/WyHelper;getNearbyEntities(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/level/LevelAccessor;DLjava/util/function/Predicate;[Ljava/lang/Class;)Ljava/util/List;"))
   private double akumalib$grownShockwave(double radius) {
      return AkumaSpawnSize.reach((Entity) (Object) this, radius);
   }

   @Redirect(method = "onBlockImpactEvent", at = @At(value = "INVOKE", target =
      "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;generate(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lxyz/pixelatedw/mineminenomi/api/blockgen/IBlockGenerator;)V"))
   private void akumalib$carveOverAFewTicks(SimpleBlockPlacer placer, Level level, BlockPos origin, IBlockGenerator generator) {
      // The generator is compared by reference with the shared SPHERE instance, and the
      // ServerLevel pattern also binds the level that SpreadWork needs.
      if (BaseModFixes.abilitySpikes && generator == BlockGenerators.SPHERE && !placer.isHollow()
            && placer.getState().m_60795_() && level instanceof ServerLevel serverLevel) {
         SpreadWork.carve(serverLevel, placer, origin);
      } else {
         // If any condition fails, the sphere or other shape is placed exactly as before.
         placer.generate(level, origin, generator);
      }
   }
}
