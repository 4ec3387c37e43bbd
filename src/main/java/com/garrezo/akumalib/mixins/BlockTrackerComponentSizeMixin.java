/*
 * Passes the first two int parameters of getNearbyBlockPositions through BlockScan.sized at the
 * method's head. The scan body then sees only the resized values.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.abilities.components.BlockTrackerComponent;

// Resizes the radius and height of the nearby block scan.
@Mixin(value = BlockTrackerComponent.class, remap = false)
public abstract class BlockTrackerComponentSizeMixin {

   /**
    * ordinal 0 picks the first int parameter, the radius. argsOnly limits the match to parameters,
    * and require = 0 lets the hook be skipped if the method is absent.
    */
   @ModifyVariable(method = "getNearbyBlockPositions(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/LevelAccessor;IILnet/minecraft/tags/TagKey;)Ljava/util/List;", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
   private int akumalib$radius(int radius) {
      return BlockScan.sized(radius);
   }

   /**
    * ordinal 1 picks the second int parameter, the height, which is resized by the same rule as
    * the radius.
    */
   @ModifyVariable(method = "getNearbyBlockPositions(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/LevelAccessor;IILnet/minecraft/tags/TagKey;)Ljava/util/List;", at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 0)
   private int akumalib$height(int height) {
      return BlockScan.sized(height);
   }

}
