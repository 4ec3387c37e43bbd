/*
 * Holds a humanoid model in a fixed pose with one arm straight out and the other slightly tilted.
 * The pose is set through the angles step alone and does not change over time.
 */
package com.garrezo.akumalib.api.animations;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class RightArmForwardAnimation extends xyz.pixelatedw.mineminenomi.api.animations.Animation<LivingEntity, HumanoidModel<LivingEntity>> {
    public RightArmForwardAnimation(AnimationId<RightArmForwardAnimation> id) {
        super(id);
        this.setAnimationAngles((livingEntity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) ->
                this.angles(livingEntity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
    }

    public void angles(LivingEntity entity, HumanoidModel<LivingEntity> model, float limbSwing, float limbSwingAmount,
                       float ageInTicks, float netHeadYaw, float headPitch) {

        // Rotate the right arm forward
        model.f_102811_.f_104203_ = (float) Math.toRadians(-90); // Rotate arm forward
        // All three rotation fields of both arm parts are assigned, so any earlier rotation of
        // those parts is fully replaced. The -90 degree angle becomes about -1.571 rad.
        model.f_102811_.f_104204_ = 0;
        model.f_102811_.f_104205_ = 0;

        // Slightly tilt the left arm
        model.f_102812_.f_104203_ = (float) Math.toRadians(10);
        model.f_102812_.f_104204_ = 0;
        model.f_102812_.f_104205_ = (float) Math.toRadians(-5);

        // This disables the vanilla player arm poses
        model.f_102816_ = HumanoidModel.ArmPose.EMPTY;
        model.f_102815_ = HumanoidModel.ArmPose.EMPTY;

    }
}
