/*
 * Adds the awakened Zoan smoke layer to every MorphRenderer built through this three-argument
 * constructor. The hook runs at the constructor's end, so the renderer is fully set up before
 * AwakenZoanSmokeLayer.addOnce receives it together with the renderer context.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.renderers.layers.AwakenZoanSmokeLayer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

@Mixin(value = MorphRenderer.class, remap = false)
public abstract class MorphRendererAutoSmokeMixin {

    @Inject(method = "<init>(Lnet/minecraft/client/renderer/entity/EntityRendererProvider$Context;Lxyz/pixelatedw/mineminenomi/api/morph/MorphInfo;Lnet/minecraft/client/model/EntityModel;)V",
            at = @At("TAIL"))
    private void akumalib$autoSmoke(EntityRendererProvider.Context ctx, MorphInfo info,
                                    EntityModel<?> defaultModel, CallbackInfo ci) {
        // The cast goes through Object because the mixin class itself is not declared as a
        // LivingEntityRenderer.
        AwakenZoanSmokeLayer.addOnce(ctx, (LivingEntityRenderer<?, ?>) (Object) this);
    }

}
