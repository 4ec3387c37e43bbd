/*
 * Puts a cheap check in front of the block search that the block-avoiding goal runs in canUse.
 * With the NPC bookkeeping option on, a search that BlockScan says cannot find a matching block
 * returns an empty list. Otherwise the base mod's search runs with the same arguments.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.BlockScan;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.AvoidBlockGoal;

@Mixin(AvoidBlockGoal.class)
public abstract class AvoidBlockGoalMixin {

    @Redirect(method = "canUse",
              at = @At(value = "INVOKE",
                       target = "Lxyz/pixelatedw/mineminenomi/api/WyHelper;getNearbyBlocks(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/LevelAccessor;IIILjava/util/function/Predicate;)Ljava/util/List;",
                       remap = false))
    private List<BlockPos> akumalib$searchWhereItCanBe(BlockPos center, LevelAccessor world,
                                                       int rangeX, int rangeY, int rangeZ,
                                                       Predicate<BlockState> predicate) {
        // When the option is off, mayHold is never called, because && stops at the first false
        // operand.
        if (BaseModFixes.npcBookkeeping && !BlockScan.mayHold(world, center, rangeX, rangeY, rangeZ,
                                                              predicate)) {
            // A new ArrayList on each call, so no list object is shared between calls.
            return new ArrayList<>();
        }
        return WyHelper.getNearbyBlocks(center, world, rangeX, rangeY, rangeZ, predicate);
    }
}
