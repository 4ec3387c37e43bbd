/*
 * Makes a humanoid model roll without stopping. setup is registered as the post-angles step and
 * turns the pose stack about a point 0.75 above the origin by an angle that grows with f_19797_.
 * angles is registered as the angles step and adds a fixed tuck to the head, both arms and both
 * legs.
 */
package com.garrezo.akumalib.api.animations;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class ForwardRollAnimation extends xyz.pixelatedw.mineminenomi.api.animations.Animation<LivingEntity, HumanoidModel<LivingEntity>> {

    /**
     * The 40 default never survives, since the constructor always overwrites it with the spinSpeed
     * argument.
     */
    protected float SpinSpeed = 40f;
    public ForwardRollAnimation(AnimationId<ForwardRollAnimation> id, float spinSpeed) {
        super(id);
        this.setAnimationPostAngles((livingEntity, model, matrixStack, buffer, packedLight, partialTicks, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) ->
                this.setup(livingEntity, model, matrixStack, buffer, packedLight, partialTicks, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
        this.setAnimationAngles((livingEntity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) ->
                this.angles(livingEntity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
        this.SpinSpeed = spinSpeed;
    }

    public void setup(LivingEntity entity, HumanoidModel<LivingEntity> model, PoseStack matrixStack, MultiBufferSource buffer, int packedLight, float partialTicks, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        double pivotX = 0D;
        double pivotY = 0.75D;
        double pivotZ = 0D;
        matrixStack.m_85837_(pivotX, pivotY, pivotZ);
        // The rotation is unbounded and linear in time: at SpinSpeed 40, f_19797_ 9 and
        // partialTicks 0.5 it is 9.5 × 40 = 380.
        matrixStack.m_252781_(Axis.f_252529_.m_252977_((entity.f_19797_ + partialTicks) * SpinSpeed));
        matrixStack.m_85837_(-pivotX, -pivotY, -pivotZ);
    }

    public void angles(LivingEntity entity, HumanoidModel<LivingEntity> model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // f is fixed at 1, so every angle below is used exactly as written; 25 degrees becomes
        // about 0.436 rad.
        float f = 1.0F;
        float head = (float) Math.toRadians(25.0F * f);
        float leftArmPitch = (float) Math.toRadians(-60.0F * f);
        float leftArmRoll = (float) Math.toRadians(25.0F * f);
        float leftLegPitch = (float) Math.toRadians(-30.0F * f);
        float leftLegRoll = (float) Math.toRadians(10.0F * f);
        // The offsets are added rather than assigned, so they stack on whatever each part already
        // holds when this step runs.
        model.f_102808_.f_104203_ += head;
        model.f_102812_.f_104203_ += leftArmPitch;
        model.f_102811_.f_104203_ += leftArmPitch;
        model.f_102812_.f_104204_ += leftArmRoll;
        // The f_104204_ offset is added on one arm and subtracted on the other, which mirrors it;
        // the legs below do the same.
        model.f_102811_.f_104204_ -= leftArmRoll;
        model.f_102814_.f_104203_ += leftLegPitch;
        model.f_102813_.f_104203_ += leftLegPitch;
        model.f_102814_.f_104204_ += leftLegRoll;
        model.f_102813_.f_104204_ -= leftLegRoll;
    }
}
