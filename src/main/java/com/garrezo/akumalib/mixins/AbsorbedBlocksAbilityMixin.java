/*
 * While BaseModFixes.crashGuards is on, the absorbedBlocks list of AbsorbedBlocksAbility is held
 * to 30,000 entries at three points. Additions are cancelled at the limit, an oversized list is
 * trimmed after loading, and it is trimmed again before saving.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.yami.AbsorbedBlocksAbility;

/**
 * Con crashGuards, la lista de bloques absorbidos se limita a 30.000 entradas: al
 * añadir, al leer y al guardar.
 */
@Mixin(value = AbsorbedBlocksAbility.class, remap = false)
public abstract class AbsorbedBlocksAbilityMixin {

    @Shadow private List<BlockState> absorbedBlocks;
    @Shadow private int absorbedBlocksAmount;

    @Inject(method = "addAbsorbedBlock", at = @At("HEAD"), cancellable = true)
    private void akumalib$refuseWhenFull(BlockState blockState, CallbackInfo ci) {
        // Using >= lets the list reach exactly 30,000. A call made at that size is cancelled
        // before the original adds anything.
        if (BaseModFixes.crashGuards && this.absorbedBlocks.size() >= 30_000)
            ci.cancel();
    }

    @Inject(method = "loadAdditional", at = @At("RETURN"))
    private void akumalib$capWhenRead(CompoundTag tag, CallbackInfo ci) {
        if (BaseModFixes.crashGuards && this.absorbedBlocks.size() > 30_000) {
            // Clearing the subList removes the tail in place and keeps the first 30,000 entries;
            // for example, a load of 30,250 drops the last 250.
            this.absorbedBlocks.subList(30_000, this.absorbedBlocks.size()).clear();
            // The amount field is set to the trimmed size so it matches the list again.
            this.absorbedBlocksAmount = this.absorbedBlocks.size();
        }
    }

    @Inject(method = "saveAdditional", at = @At("HEAD"))
    private void akumalib$capWhenWritten(CompoundTag tag, CallbackInfo ci) {
        // At HEAD the trim happens before the original writes the tag, so the saved list holds at
        // most 30,000 entries.
        if (BaseModFixes.crashGuards && this.absorbedBlocks.size() > 30_000)
            this.absorbedBlocks.subList(30_000, this.absorbedBlocks.size()).clear();
    }
}
