/*
 * Mixin adds this interface to QuadrupedModel, so a model cast to it hands out these parts
 * directly.
 */
package com.garrezo.akumalib.mixins.client;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the six parts of a quadruped model.
 */
@Mixin(QuadrupedModel.class)
public interface QuadrupedModelAccessor {

    /**
     * Each string names the model field its getter returns; the akumalib$ prefix keeps these
     * getters apart from the model's own members.
     */
    @Accessor("head")
    ModelPart akumalib$head();

    @Accessor("body")
    ModelPart akumalib$body();

    @Accessor("rightHindLeg")
    ModelPart akumalib$rightHindLeg();

    @Accessor("leftHindLeg")
    ModelPart akumalib$leftHindLeg();

    @Accessor("rightFrontLeg")
    ModelPart akumalib$rightFrontLeg();

    @Accessor("leftFrontLeg")
    ModelPart akumalib$leftFrontLeg();
}
