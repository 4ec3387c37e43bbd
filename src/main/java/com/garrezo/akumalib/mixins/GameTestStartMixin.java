/*
 * Holds a game test back at the start of tickInternal, on a GameTestServer only, until the chunks
 * around its position pass m_143340_. Each hold cancels the tick and moves f_127605_ one tick past
 * the level's m_46467_, so the check repeats on every following tick. After MOST holds the test is
 * let through regardless.
 */
package com.garrezo.akumalib.mixins;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.gametest.framework.StructureUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameTestInfo.class)
public abstract class GameTestStartMixin {

    /**
     * Upper bound on holds per test: once 20,000 ticks have been cancelled, the check is skipped.
     */
    private static final int MOST = 20_000;
    /**
     * BEHIND and AHEAD set the chunk offsets checked around the test position, -1 to 6 on each
     * axis: an 8 by 8 square of 64 chunks.
     */
    private static final int BEHIND = 1;
    private static final int AHEAD = 6;

    @Shadow
    @Nullable
    private BlockPos f_127599_;

    @Shadow
    @Final
    private ServerLevel f_127600_;

    @Shadow
    private long f_127605_;

    @Shadow
    private boolean f_127607_;

    /**
     * Counts cancelled ticks for this test and is never reset.
     */
    @Unique
    private int akumalib$waited;

    @Inject(method = "tickInternal", at = @At("HEAD"), cancellable = true)
    private void akumalib$waitForTheChunks(CallbackInfo callback) {
        // Holds only while f_127607_ is false, a position is set, m_46467_ has reached f_127605_,
        // the count is below MOST and the chunks are not ready.
        if (!this.f_127607_ && this.f_127599_ != null
                && this.f_127600_.m_46467_() >= this.f_127605_
                && this.akumalib$waited < MOST
                && this.f_127600_.m_7654_() instanceof GameTestServer
                && !this.akumalib$ticking()) {
            this.akumalib$waited++;
            // Moving f_127605_ to one past the current m_46467_ makes the same condition true
            // again on the next tick; at 500 it becomes 501.
            this.f_127605_ = this.f_127600_.m_46467_() + 1L;
            callback.cancel();
        }
    }

    @Unique
    private boolean akumalib$ticking() {
        // Any chunk in the square that fails m_143340_ at its m_45615_ position ends the check
        // with false.
        ChunkPos center = new ChunkPos(this.f_127599_);
        for (int x = -BEHIND; x <= AHEAD; x++) {
            for (int z = -BEHIND; z <= AHEAD; z++) {
                ChunkPos at = new ChunkPos(center.f_45578_ + x, center.f_45579_ + z);
                if (!this.f_127600_.m_143340_(at.m_45615_())) {
                    return false;
                }
            }
        }
        // When a StructureBlockEntity sits at the position, the four corners of its box at
        // m_162396_ height must also pass; otherwise only the position itself is checked.
        if (this.f_127600_.m_7702_(this.f_127599_) instanceof StructureBlockEntity structure) {
            BoundingBox area = StructureUtils.m_127904_(structure);
            return this.f_127600_.m_143340_(new BlockPos(area.m_162395_(), area.m_162396_(), area.m_162398_()))
                    && this.f_127600_.m_143340_(new BlockPos(area.m_162399_(), area.m_162396_(), area.m_162398_()))
                    && this.f_127600_.m_143340_(new BlockPos(area.m_162395_(), area.m_162396_(), area.m_162401_()))
                    && this.f_127600_.m_143340_(new BlockPos(area.m_162399_(), area.m_162396_(), area.m_162401_()));
        }
        return this.f_127600_.m_143340_(this.f_127599_);
    }
}
