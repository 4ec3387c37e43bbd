/*
 * Two injections bracket renderItem: the head one pushes a pose and scales it, and the return one
 * pops it, so the caller gets its pose stack back unchanged.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.util.ItemDrawScale;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales a held item by {@link ItemDrawScale#held} while it is rendered. The
 * pose is pushed at the start and popped on return, so the scale stays with
 * the item.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererScaleMixin {

    @Inject(method = "renderItem", at = @At("HEAD"))
    private void akumalib$grow(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext,
            boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // The push comes before the empty check, so every call pushes exactly once and the pop on
        // return always has a match.
        poseStack.m_85836_();
        if (stack.m_41619_()) return;
        float grow = ItemDrawScale.held(entity, stack);
        // A factor of exactly 1 leaves the pose alone. A factor of 2.0 doubles the item along all
        // three axes.
        if (grow != 1.0F) poseStack.m_85841_(grow, grow, grow);
    }

    @Inject(method = "renderItem", at = @At("RETURN"))
    private void akumalib$done(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext,
            boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // RETURN matches every return in renderItem, early ones included, so the push is undone on
        // each path that returns normally.
        poseStack.m_85849_();
    }
}
