/*
 * Injects just before the isShaking call in setupRotations and, while the body is bound, cancels
 * the rest of the method. The frozen yaw is kept per entity in a weak map on the renderer
 * instance. An entity's entry is removed whenever it is rendered while not bound.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.BaseModClientState;
import com.garrezo.akumalib.config.BaseModClientFixes;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.EffectKinds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While an effect binds the body, the rest of {@code setupRotations} is replaced by a single yaw
 * rotation that does not follow the live body rotation: the yaw is frozen on the first bound frame,
 * or taken from {@link BaseModClientState#keptYaw} when the client state fix is on.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererKindsMixin {

    /**
     * Body rotation from the first bound frame, per bound entity.
     */
    @Unique
    private final Map<LivingEntity, Float> akumalib$boundYaws = new WeakHashMap<>();

    @Inject(
            method = "setupRotations",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;isShaking(Lnet/minecraft/world/entity/LivingEntity;)Z"
            ),
            cancellable = true
    )
    private void akumalib$bound(LivingEntity livingEntity, PoseStack poseStack, float bob, float bodyRot, float partialTick, CallbackInfo ci) {
        if (!BaseModFixes.effectKinds || !EffectKinds.bindsBody(livingEntity)) {
            this.akumalib$boundYaws.remove(livingEntity);
            return;
        }
        // Captured even when the client state fix supplies the yaw, so turning that fix off during
        // a binding still has a value to use.
        Float boundYaw = this.akumalib$boundYaws.computeIfAbsent(livingEntity, e -> bodyRot);
        float yaw = BaseModClientFixes.clientState
                ? BaseModClientState.keptYaw(livingEntity, bodyRot)
                : boundYaw;
        // Sleeping entities get no yaw rotation here, yet the cancel below still skips the rest of
        // the method for them.
        if (livingEntity.m_20089_() != Pose.SLEEPING) {
            // Example: a yaw of 90 gives 180 - 90 = 90 degrees about the positive Y axis.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw));
        }
        ci.cancel();
    }

}
