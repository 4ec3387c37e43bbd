package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.morph.PlayerPoses;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;

/**
 * Re-applies {@link PlayerPoses} after MNM's {@code animationAngles} has set up the model,
 * so the animation does not overwrite the pose.
 */
@Mixin(value = Animation.class, remap = false)
public abstract class AnimationAnglesPoseMixin {

    /**
     * Injected at RETURN so the pose is set after the animation has written its angles.
     */
    @Inject(method = "animationAngles", at = @At("RETURN"))
    private static void akumalib$playerPoses(LivingEntity livingEntity, EntityModel<?> model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Runs for every animated entity; PlayerPoses decides which ones it changes.
        PlayerPoses.apply(livingEntity, model);
    }
}
