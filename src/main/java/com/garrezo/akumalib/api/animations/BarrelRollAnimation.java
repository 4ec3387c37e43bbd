/*
 * Renders a spinning pose for a living entity. setup runs as the post-angles step and turns the
 * whole pose stack by an angle that grows with the entity's f_19797_ count. angles runs as the
 * angles step and sets fixed, mirrored values on four parts of a HumanoidModel. The constructor
 * registers both steps as method references. Because setup reads pivotY on every call, setPivotY
 * can still move the pivot after construction.
 */
package com.garrezo.akumalib.api.animations;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/**
 * 전체를 Z축으로 스핀하면서 손발 각도만 벌려 배럴롤 연출.
 * Whole-body Z-axis spin with arms/legs spread for barrel-roll effect.
 *
 * 스핀 방향은 spinSpeed 의 부호로 정해진다.
 * Direction of spin is given by the sign of spinSpeed.
 */
public class BarrelRollAnimation extends Animation<LivingEntity, EntityModel<LivingEntity>> {

    /** 스핀 각도/틱 (도). 부호로 방향 결정. */
    protected final float spinSpeed;

    /** 스핀 중심 Y 오프셋. */
    protected float pivotY = 0.75f;

    public BarrelRollAnimation(AnimationId<BarrelRollAnimation> id, float spinSpeed) {
        super(id);
        this.spinSpeed = spinSpeed;
        this.setAnimationPostAngles(this::setup);
        this.setAnimationAngles(this::angles);
    }

    public void setup(LivingEntity entity, EntityModel<LivingEntity> model, PoseStack matrixStack,
            MultiBufferSource buffer, int packedLight, float partialTicks, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The angle is linear in time and is never wrapped. With spinSpeed 20, f_19797_ 10 and
        // partialTicks 0.5 it is 10.5 × 20 = 210, and a negative spinSpeed gives the opposite
        // sign.
        float angle = (entity.f_19797_ + partialTicks) * this.spinSpeed;
        // The rotation sits between two opposite m_85837_ offsets of pivotY, so it acts about that
        // height rather than about the stack origin.
        matrixStack.m_85837_(0, this.pivotY, 0);
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(angle));
        matrixStack.m_85837_(0, -this.pivotY, 0);
    }

    public void angles(LivingEntity entity, EntityModel<LivingEntity> model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Non-humanoid models keep their part values, but the spin from setup still applies to
        // them.
        if (model instanceof HumanoidModel<?> humanoidModel) {
            float armSpread = (float) Math.toRadians(8.0);
            float legSpread = (float) Math.toRadians(3.0);

            humanoidModel.f_102811_.f_104203_ = 0;
            humanoidModel.f_102812_.f_104203_ = 0;
            // The two parts in each pair get equal and opposite f_104205_ values; 8 degrees is
            // about 0.140 rad.
            humanoidModel.f_102811_.f_104205_ = armSpread;
            humanoidModel.f_102812_.f_104205_ = -armSpread;

            humanoidModel.f_102813_.f_104203_ = 0;
            humanoidModel.f_102814_.f_104203_ = 0;
            humanoidModel.f_102813_.f_104205_ = legSpread;
            humanoidModel.f_102814_.f_104205_ = -legSpread;
        }
    }

    public BarrelRollAnimation setPivotY(float y) {
        this.pivotY = y;
        return this;
    }
}
