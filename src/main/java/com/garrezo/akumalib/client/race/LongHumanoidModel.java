/*
 * Extends the humanoid model with long-body behaviour held in a LongLimbs built from the same
 * root: npc builds an uninflated model and armour one inflated by gear. Each overridden step lets
 * the superclass run first and then hands the model to the limbs, and the head parts gain a neck
 * when the shape has one.
 */
package com.garrezo.akumalib.client.race;

import com.google.common.collect.Iterables;
import com.garrezo.akumalib.api.races.AkumaBody;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/**
 * The long {@link HumanoidModel} used for humanoid mobs and armour layers.
 */
public class LongHumanoidModel<T extends LivingEntity> extends HumanoidModel<T> implements LongLimbs.LongModel {

    private final LongLimbs limbs;

    private LongHumanoidModel(ModelPart root, AkumaBody.Shape shape, boolean chained) {
        super(root);
        // Made from the same root as the superclass, so both work on the same parts.
        this.limbs = new LongLimbs(root, this, shape, chained);
    }

    /** The model for humanoid mobs, without inflation. */
    public static <T extends LivingEntity> LongHumanoidModel<T> npc(AkumaBody.Shape shape) {
        return new LongHumanoidModel<>(LongLimbs.humanoidRoot(shape, 0, false), shape, false);
    }

    /** An armour model, inflated by {@code gear}. */
    public static <T extends LivingEntity> LongHumanoidModel<T> armour(AkumaBody.Shape shape, float gear) {
        // Armour passes true for chained, where npc passes false.
        return new LongHumanoidModel<>(LongLimbs.humanoidRoot(shape, gear, true), shape, true);
    }

    @Override
    public LongLimbs limbs() {
        return this.limbs;
    }

    /** Adds the neck, when the shape has one, to the head parts. */
    @Override
    protected Iterable<ModelPart> m_5608_() {
        ModelPart neck = this.limbs.neck();
        // Without a neck the superclass parts are returned unchanged; otherwise the neck is
        // appended after them.
        if (neck == null) return super.m_5608_();
        return Iterables.concat(super.m_5608_(), List.of(neck));
    }

    @Override
    public void m_6973_(T living, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The limbs get the model only after the superclass has set its pose.
        super.m_6973_(living, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        this.limbs.pose(this, living);
    }

    @Override
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        super.m_6002_(arm, poseStack);
        this.limbs.toHand(arm, poseStack);
    }

    @Override
    public void m_102872_(HumanoidModel<T> model) {
        super.m_102872_(model);
        // After the superclass copy, limbs.copyTo also runs on the target model.
        this.limbs.copyTo(model);
    }
}
