/*
 * Passes the BlockPos argument (index 1) of each SimpleBlockPlacer.generate call in onUseEvent
 * through BlockShapeSize.spread, together with the ability's centerPos. This lets the placement be
 * moved relative to that centre before the blocks are generated.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockShapeSize;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.abilities.doru.TokudaiCandleAbility;

@Mixin(value = TokudaiCandleAbility.class, remap = false)
public abstract class TokudaiCandleLayoutMixin {

    @Shadow
    private BlockPos centerPos;

    @ModifyArg(method = "onUseEvent", index = 1, at = @At(value = "INVOKE",
        target = "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;generate"
            + "(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;"
            + "Lxyz/pixelatedw/mineminenomi/api/blockgen/IBlockGenerator;)V"))
    private BlockPos akumalib$awayFromTheCentre(BlockPos pos) {
        return BlockShapeSize.spread(pos, this.centerPos);
    }
}
