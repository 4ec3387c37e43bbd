package com.garrezo.akumalib.client.firstperson;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;

/** Something that grafts a model part onto the first-person hand. */
public interface HandGraft {

    /** Whether the graft should show on the entity's hands right now. */
    boolean graftOnHands(LivingEntity entity);

    /** Renders the graft onto {@code arm}, optionally with an ability overlay. */
    void renderGraftOn(LivingEntity entity, ModelPart part, HumanoidArm arm, PoseStack stack, MultiBufferSource buffer, int light,
                       @Nullable AbilityOverlay overlay);
}
