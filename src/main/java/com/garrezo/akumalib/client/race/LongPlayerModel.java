/*
 * The player-model counterpart of LongHumanoidModel: bake builds a wide or slim model for a shape,
 * with a LongLimbs that is never chained, and each override runs the superclass step before
 * handing the model, pose stack or chosen part to the limbs. It also routes the part that
 * m_233438_ picks through limbs.arm.
 */
package com.garrezo.akumalib.client.race;

import com.google.common.collect.Iterables;
import com.garrezo.akumalib.api.races.AkumaBody;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/**
 * The long {@link PlayerModel}, baked per {@link AkumaBody.Shape} in wide and
 * slim variants.
 */
public class LongPlayerModel<T extends LivingEntity> extends PlayerModel<T> implements LongLimbs.LongModel {

    private final LongLimbs limbs;

    private LongPlayerModel(ModelPart root, boolean slim, AkumaBody.Shape shape) {
        super(root, slim);
        // The limbs here are always built unchained.
        this.limbs = new LongLimbs(root, this, shape, false);
    }

    public static <T extends LivingEntity> LongPlayerModel<T> bake(AkumaBody.Shape shape, boolean slim) {
        // The same slim flag goes to the root builder and to the superclass.
        return new LongPlayerModel<>(LongLimbs.playerRoot(shape, slim), slim, shape);
    }

    @Override
    public LongLimbs limbs() {
        return this.limbs;
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        ModelPart neck = this.limbs.neck();
        if (neck == null) return super.m_5608_();
        // Without a neck the superclass parts are returned unchanged; otherwise the neck is
        // appended after them.
        return Iterables.concat(super.m_5608_(), List.of(neck));
    }

    @Override
    public void m_6973_(T living, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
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
        this.limbs.copyTo(model);
    }

    /** The arm the vanilla model picks, passed through the long limbs. */
    @Override
    public ModelPart m_233438_(RandomSource random) {
        // limbs.arm receives the superclass's pick, and its result is what callers get.
        return this.limbs.arm(super.m_233438_(random));
    }
}
