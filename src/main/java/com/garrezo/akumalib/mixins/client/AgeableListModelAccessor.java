/*
 * A Mixin invoker interface: casting an AgeableListModel to this type lets callers call its
 * protected head and body part getters.
 */
package com.garrezo.akumalib.mixins.client;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link AgeableListModel}'s protected head and body part getters.
 */
@Mixin(AgeableListModel.class)
public interface AgeableListModelAccessor {

    @Invoker("headParts")
    Iterable<ModelPart> akumalib$headParts();

    @Invoker("bodyParts")
    Iterable<ModelPart> akumalib$bodyParts();
}
