/*
 * The injection runs at the head of setupRotations, before the body yaw is applied to the pose.
 * Priority 500 is below the Mixin default of 1000.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.BaseModClientState;
import com.garrezo.akumalib.config.BaseModClientFixes;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the body yaw of each entity to {@link BaseModClientState#ownFrozenYaw}
 * before its rotations are set up.
 */
@Mixin(value = LivingEntityRenderer.class, priority = 500)
public abstract class LivingEntityRendererYawMixin {

    @Inject(method = "setupRotations", at = @At("HEAD"))
    private void akumalib$itsOwnFrozenYaw(LivingEntity entity, PoseStack poseStack, float bob, float bodyYaw, float partialTick, CallbackInfo info) {
        // With the client fix turned off, nothing is handed over and setupRotations runs as usual.
        if (!BaseModClientFixes.clientState) return;
        // The cast through Object lets the mixin class stand for the LivingEntityRenderer it is
        // applied to.
        BaseModClientState.ownFrozenYaw((LivingEntityRenderer<?, ?>) (Object) this, entity, bodyYaw);
    }
}
