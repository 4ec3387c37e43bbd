/*
 * Adjusts the devil fruit component's morph state. getCurrentMorph skips a cached partial morph.
 * When BaseModFixes.saveLoad is set, serializeNBT writes each morph in the deque, and
 * deserializeNBT and removeDevilFruit mark the cache dirty. The shadowed isMorphDirty flag links
 * these hooks: the read hook acts only on a clean cache, so setting the flag turns that override
 * off.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.Deque;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;

/**
 * Morph handling of the devil fruit component: hides cached partial morphs and saves and loads
 * every morph.
 */
@Mixin(value = DevilFruitBase.class, remap = false)
public abstract class DevilFruitBaseMixin {

    @Shadow
    private boolean isMorphDirty;

    @Shadow
    private Optional<MorphInfo> lastMorph;

    @Shadow
    private Deque<ResourceLocation> morphs;

    /**
     * A cached partial morph is not reported as the current morph.
     */
    @Inject(method = "getCurrentMorph(Z)Ljava/util/Optional;", at = @At("HEAD"), cancellable = true)
    private void akumalib$noCachedPartial(boolean getLastMorph, CallbackInfoReturnable<Optional<MorphInfo>> cir) {
        // Empty is returned only when the caller asks for the current rather than the last morph,
        // the cache is clean and the cached morph is partial; in every other case the base method
        // runs.
        if (!getLastMorph && !this.isMorphDirty && this.lastMorph.isPresent() && this.lastMorph.get().isPartial()) {
            cir.setReturnValue(Optional.empty());
        }
    }

    @Inject(method = "serializeNBT()Lnet/minecraft/nbt/CompoundTag;", at = @At("RETURN"))
    private void akumalib$saveEveryMorph(CallbackInfoReturnable<CompoundTag> cir) {
        if (!BaseModFixes.saveLoad) {
            return;
        }
        // Every morph is written, the first in the deque under the highest index.
        CompoundTag tag = cir.getReturnValue();
        // With morphs A, B, C in iteration order, the tags written are morph2=A, morph1=B,
        // morph0=C; an empty deque writes nothing.
        int index = this.morphs.size() - 1;
        for (ResourceLocation morph : this.morphs) {
            tag.m_128359_("morph" + index, morph.toString());
            index--;
        }
    }

    @Inject(method = "deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("HEAD"))
    private void akumalib$replaceTheMorphs(CompoundTag nbt, CallbackInfo ci) {
        if (!BaseModFixes.saveLoad) {
            return;
        }
        // Loaded morphs replace the current ones.
        this.morphs.clear();
        // This runs at HEAD, so the clear happens before the base method fills the deque from the
        // tag; marking the cache dirty stops the hook above from answering with a morph cached
        // before the load.
        this.isMorphDirty = true;
    }

    @Inject(method = "removeDevilFruit", at = @At("RETURN"))
    private void akumalib$forgetTheCachedMorph(CallbackInfo ci) {
        if (!BaseModFixes.saveLoad) {
            return;
        }
        // Marking the cache dirty after removal stops the partial-morph override from acting on
        // the morph cached before the fruit was removed.
        this.isMorphDirty = true;
    }
}
