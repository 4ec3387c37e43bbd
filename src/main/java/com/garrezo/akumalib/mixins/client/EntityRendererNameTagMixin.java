/*
 * Wraps each renderNameTag call: the HEAD hook calls nameTagStart with the renderer, entity and
 * pose stack and keeps its boolean in a shared local, and the RETURN hook passes that boolean to
 * nameTagDone with the same pose stack. The @Share local is per call, so each render pairs its own
 * start with its own done.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.events.client.SizeRenderEvents;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalBooleanRef;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Lets SizeRenderEvents adjust the pose for name tags of resized entities and
// undo it afterwards.
@Mixin(EntityRenderer.class)
public abstract class EntityRendererNameTagMixin {

    /**
     * The returned flag is kept so nameTagDone knows whether nameTagStart changed anything that
     * needs undoing.
     */
    @Inject(method = "renderNameTag", at = @At(value = "HEAD"))
    private void akumalib$nameOutOfScale(Entity entity, Component text, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, CallbackInfo ci,
            @Share("sized") LocalBooleanRef sized) {
        sized.set(SizeRenderEvents.nameTagStart(this, entity, poseStack));
    }

    /**
     * Runs at each normal return; an exception thrown inside renderNameTag skips it.
     */
    @Inject(method = "renderNameTag", at = @At(value = "RETURN"))
    private void akumalib$nameDone(Entity entity, Component text, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, CallbackInfo ci,
            @Share("sized") LocalBooleanRef sized) {
        SizeRenderEvents.nameTagDone(sized.get(), poseStack);
    }
}
