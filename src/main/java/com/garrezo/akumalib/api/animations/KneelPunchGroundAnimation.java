/*
 * Holds a humanoid model in one fixed kneeling pose that does not change with time or input. Only
 * the angles step is registered. It assigns rotations taken from GetRotValue and then shifts six
 * part positions through setPosition.
 */
package com.garrezo.akumalib.api.animations;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class KneelPunchGroundAnimation extends Animation<LivingEntity, HumanoidModel<LivingEntity>> {

    public KneelPunchGroundAnimation(AnimationId<KneelPunchGroundAnimation> id) {
        super(id);
        this.setAnimationAngles((livingEntity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) ->
                this.angles(livingEntity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
    }

    public void angles(LivingEntity entity, HumanoidModel<LivingEntity> model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Rotations are assigned outright and replace earlier values, while the positions below
        // are shifted relative to what each part already holds.
        model.f_102811_.f_104203_ = (float) this.GetRotValue(-8f);
        model.f_102811_.f_104204_ = (float) this.GetRotValue(1f);
        model.f_102812_.f_104203_ = (float) this.GetRotValue(10f);
        model.f_102810_.f_104203_ = (float) this.GetRotValue(-20f);
        model.f_102808_.f_104203_ = (float) this.GetRotValue(-20f);
        model.f_102814_.f_104203_ = (float) this.GetRotValue(-90f);
        this.setPosition(model.f_102811_, 0, -9f, 0);
        this.setPosition(model.f_102812_, 0, -12.0F  , 0);
        this.setPosition(model.f_102810_, 0, -8.0F  , 0);
        this.setPosition(model.f_102808_, 0, -8.0F  , 0);
        this.setPosition(model.f_102813_, 0, 0, -2f);
        this.setPosition(model.f_102814_, 0, -10.0F , 2f);
    }

    /**
     * X and Y are subtracted but Z is added. A Y of -9 raises f_104201_ by 9, for example from 2
     * to 11, while a Z of 2 raises f_104202_ by 2.
     */
    private void setPosition(ModelPart model, float x, float y, float z){
        model.f_104200_ -= x;
        model.f_104201_ -= y;
        model.f_104202_ += z;
    }
}
