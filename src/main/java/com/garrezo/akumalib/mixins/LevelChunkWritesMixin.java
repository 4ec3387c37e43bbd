/*
 * Hooks the return of LevelChunk.setBlockState and hands each change to both trackers after it has
 * landed. Both get the chunk's level, the position and the replaced state, and BlockWrites also
 * gets the new state.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockWrites;
import com.garrezo.akumalib.util.GameTestJournal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports every block change made through LevelChunk.setBlockState, with the replaced state,
 * to BlockWrites and GameTestJournal.
 */
@Mixin(LevelChunk.class)
public abstract class LevelChunkWritesMixin {

    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void akumalib$tellTheWatcher(BlockPos pos, BlockState state, boolean isMoving, CallbackInfoReturnable<BlockState> cir) {
        // A null return means the chunk made no change, for example when the same state is set
        // again, so nothing is reported.
        if (cir.getReturnValue() != null) {
            BlockWrites.wrote(((LevelChunk) (Object) this).m_62953_(), pos, cir.getReturnValue(), state);
            GameTestJournal.wrote(((LevelChunk) (Object) this).m_62953_(), pos, cir.getReturnValue());
        }
    }

}
