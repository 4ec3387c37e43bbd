/*
 * Lets SmileColours replace the texture that a MorphRenderer returns for an entity, passing the
 * renderer's model so the replacement can depend on it.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.SmileColours;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

@Mixin(value = MorphRenderer.class, remap = false)
public abstract class MorphRendererSmileMixin {

    /**
     * remap is switched back on here because getTextureLocation is a game method, while the rest
     * of the mixin targets mod code.
     */
    @Inject(method = "getTextureLocation(Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("RETURN"), cancellable = true, remap = true)
    private void akumalib$smileColours(LivingEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
        ResourceLocation texture = cir.getReturnValue();
        ResourceLocation remapped = SmileColours.texture(entity, texture,
                ((LivingEntityRenderer<?, ?>) (Object) this).m_7200_());
        // The comparison is by reference, so only a different object returned by SmileColours
        // replaces the original return value.
        if (remapped != texture) cir.setReturnValue(remapped);
    }

}
