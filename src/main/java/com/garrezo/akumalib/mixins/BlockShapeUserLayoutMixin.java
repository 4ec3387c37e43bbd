/*
 * Hooks the SimpleBlockPlacer.generate call in both WallAbility.createWall and
 * BlackWorldAbility.useEvent, and swaps its position argument for the result of
 * BlockShapeSize.spreadFromUser.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockShapeSize;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.abilities.yami.BlackWorldAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.WallAbility;

// Moves the position walls and Black World are generated at away from the user.
@Mixin(value = { WallAbility.class, BlackWorldAbility.class }, remap = false)
public abstract class BlockShapeUserLayoutMixin {

   // One handler serves both listed methods. Index 1 is the BlockPos argument, and the level and
   // generator arguments pass through unchanged.
   @ModifyArg(method = { "createWall", "useEvent" }, index = 1, at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;generate(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lxyz/pixelatedw/mineminenomi/api/blockgen/IBlockGenerator;)V"))
   private BlockPos akumalib$awayFromTheUser(BlockPos pos) {
      return BlockShapeSize.spreadFromUser(pos);
   }

}
