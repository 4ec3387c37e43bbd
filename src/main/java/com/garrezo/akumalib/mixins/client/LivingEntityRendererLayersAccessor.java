package com.garrezo.akumalib.mixins.client;

import java.util.List;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Gives access to the layer list of a {@link LivingEntityRenderer}.
 */
@Mixin(LivingEntityRenderer.class)
public interface LivingEntityRendererLayersAccessor {

    /**
     * Returns the renderer's live list, so changes made through it reach the renderer's layers.
     */
    @Accessor("layers")
    List<RenderLayer<?, ?>> akumalib$layers();
}
