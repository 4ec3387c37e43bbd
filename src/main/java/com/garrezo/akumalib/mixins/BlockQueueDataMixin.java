/*
 * Marks queue entries built while NpcGriefing refuses and gives each of them a place check that
 * asks only mayLand. Any check set later through setCanPlaceCheck is wrapped so that mayLand must
 * pass as well.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.NpcGriefing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.blockgen.BlockQueue;

// Queue entries created while NPC griefing is refused may only land where NpcGriefing allows,
// also when a place check is set on them later.
@Mixin(value = BlockQueue.BlockQueueData.class, remap = false)
public abstract class BlockQueueDataMixin {

    @Unique
    private boolean akumalib$byNpc;
    @Shadow
    private BlockQueue.ICanPlaceBlock canPlaceCheck;

    /**
     * Runs after the constructor body, so any check the constructor itself assigned is
     * overwritten. The new check ignores the original state.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void akumalib$markNpc(BlockPos pos, BlockState state, int type, CallbackInfo ci) {
        if (NpcGriefing.refusesNow()) {
            // This flag is what later makes setCanPlaceCheck wrap incoming checks. Nothing in this
            // mixin ever clears it.
            akumalib$byNpc = true;
            canPlaceCheck = (world, target, original) -> NpcGriefing.mayLand(world, target);
        }
    }

    @ModifyVariable(method = "setCanPlaceCheck", at = @At("HEAD"), argsOnly = true)
    private BlockQueue.ICanPlaceBlock akumalib$alsoIntoAir(BlockQueue.ICanPlaceBlock check) {
        // Entries not built while NPC griefing was refused, and null checks, are passed on
        // unchanged, without the mayLand wrapper.
        if (!akumalib$byNpc || check == null) {
            return check;
        }
        // mayLand runs first, and && skips the caller's check whenever mayLand refuses.
        return (world, pos, original) -> NpcGriefing.mayLand(world, pos) && check.check(world, pos, original);
    }
}
