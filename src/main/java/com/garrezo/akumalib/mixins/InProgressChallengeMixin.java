package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ChallengeWorlds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.blockgen.BlockGenerators;
import xyz.pixelatedw.mineminenomi.api.blockgen.IBlockGenerator;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.api.challenges.InProgressChallenge;

/**
 * With the challenge world fix on, challenge chunks are released through ChallengeWorlds instead of
 * ForgeChunkManager, and solid air cubes are cleared through ChallengeWorlds.clearCube.
 */
@Mixin(value = InProgressChallenge.class, remap = false)
public abstract class InProgressChallengeMixin {

    /**
     * Shadows of the challenge's fields, read by the tick hook below.
     */
    @Shadow private ServerLevel shard;
    @Shadow private BlockPos pos;

    // At the end phase, release the challenge area instead of unforcing the chunk.
    @Redirect(method = "executeEndPhase", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/common/world/ForgeChunkManager;forceChunk(Lnet/minecraft/server/level/ServerLevel;Ljava/lang/String;Lnet/minecraft/core/BlockPos;IIZZ)Z"))
    private boolean akumalib$releaseTheSquare(ServerLevel world, String modid, BlockPos place, int plotX, int plotZ, boolean add, boolean ticking) {
        // With the fix off, the call is passed through unchanged.
        if (!BaseModFixes.challengeWorlds) {
            return ForgeChunkManager.forceChunk(world, modid, place, plotX, plotZ, add, ticking);
        }
        // Both adding and removing a forced chunk lead here to a release, whatever the add flag
        // says.
        ChallengeWorlds.release(world, place);
        // Reports success to the caller, as a successful forceChunk would.
        return true;
    }

    // Also release after old entities are wiped during the tick.
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/challenges/InProgressChallenge;wipeOldEntities(Z)V", shift = At.Shift.AFTER))
    private void akumalib$releaseWhenTheGroupIsGone(CallbackInfo info) {
        // Runs right after old entities are wiped, so the area is freed in the same tick.
        if (BaseModFixes.challengeWorlds) {
            ChallengeWorlds.release(shard, pos);
        }
    }

    // Solid air cubes are cleared by ChallengeWorlds; everything else is generated as shipped.
    @Redirect(method = { "executeEndPhase", "executeBuildPhase" }, at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;generate(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lxyz/pixelatedw/mineminenomi/api/blockgen/IBlockGenerator;)V"))
    private void akumalib$clearWhatIsNotAir(SimpleBlockPlacer placer, Level world, BlockPos pos, IBlockGenerator step) {
        // Only a solid cube of an air state on a server level goes through clearCube; hollow
        // cubes, other shapes, other states and client levels keep the shipped placement.
        if (!BaseModFixes.challengeWorlds || step != BlockGenerators.CUBE || placer.isHollow() || !placer.getState().m_60795_() || !(world instanceof ServerLevel server)) {
            // Fallback path also used when the fix is off.
            placer.generate(world, pos, step);
            return;
        }
        ChallengeWorlds.clearCube(placer, server, pos);
    }

}
