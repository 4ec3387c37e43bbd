/*
 * Exposes the cubes list and the children map of ModelPart, read by name through generated
 * accessor methods.
 */
package com.garrezo.akumalib.mixins.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelPart.class)
public interface ModelPartAccessor {

    @Accessor("cubes")
    List<ModelPart.Cube> akumalib$cubes();

    @Accessor("children")
    Map<String, ModelPart> akumalib$children();

}
