/*
 * Scales TrackedNPC bounty values by BaseModFixes.bountyNpc through scaleBounty. Three values pass
 * through it with the same setting, so they scale together: the constructor's 100000 constant, the
 * gain in recalculateDifficulty, and the 10000 constant in recalculateDifficulty and
 * spawnTrackedMob.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.poi.TrackedNPC;

@Mixin(value = TrackedNPC.class, remap = false)
public abstract class TrackedNPCMixin {

    /**
     * The full descriptor (ServerLevel, long, Faction, long) limits this to that one constructor.
     */
    @ModifyConstant(method = "<init>(Lnet/minecraft/server/level/ServerLevel;JLxyz/pixelatedw/mineminenomi/api/entities/charactercreator/Faction;J)V",
        constant = @Constant(longValue = 100000L))
    private long akumalib$startingBounty(long cap) {
        return BaseModFixes.scaleBounty(cap, BaseModFixes.bountyNpc);
    }

    /**
     * Scales the gain (the method's only long local) just before the bounty is first read in
     * recalculateDifficulty; the stored bounty itself is not scaled again.
     */
    @ModifyVariable(method = "recalculateDifficulty", at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
        target = "Lxyz/pixelatedw/mineminenomi/api/poi/TrackedNPC;bounty:J", ordinal = 0))
    private long akumalib$gain(long cap) {
        return BaseModFixes.scaleBounty(cap, BaseModFixes.bountyNpc);
    }

    /**
     * Every 10000L literal in both methods is replaced, not only the first.
     */
    @ModifyConstant(method = {"recalculateDifficulty", "spawnTrackedMob"},
        constant = @Constant(longValue = 10000L))
    private long akumalib$floor(long flat) {
        return BaseModFixes.scaleBounty(flat, BaseModFixes.bountyNpc);
    }
}
