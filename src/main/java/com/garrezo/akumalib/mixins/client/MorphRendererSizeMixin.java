/*
 * Applies an extra uniform scale to morph renderers at the start of LivingEntityRenderer.scale,
 * taking the factor from SizeScale.outsideForm.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.util.SizeScale;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

@Mixin(LivingEntityRenderer.class)
public abstract class MorphRendererSizeMixin {

    @Inject(method = "scale", at = @At("HEAD"))
    private void akumalib$grownForm(LivingEntity entity, PoseStack stack, float partialTicks,
                                    CallbackInfo ci) {
        // The mixin targets every living-entity renderer, so this check limits it to morphs;
        // entities that SizeScale marks as suspended are also skipped.
        if (!((Object) this instanceof MorphRenderer) || SizeScale.isSuspended(entity)) return;

        float rootBaked = SizeScale.outsideForm(entity);
        // Factors within 0.0001 of 1 are skipped as no-ops; for example, 1.00005 leaves the pose
        // stack untouched.
        if (Math.abs(rootBaked - 1.0F) > 0.0001F) {
            stack.m_85841_(rootBaked, rootBaked, rootBaked);
        }
    }

}
