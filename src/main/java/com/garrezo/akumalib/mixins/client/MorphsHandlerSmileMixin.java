/*
 * Routes the partial-limb texture lookup in MorphsHandler.renderLimbWithOverlay through
 * SmileColours, so partial morph limbs get the same texture remapping as full morphs.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.SmileColours;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.handlers.ability.MorphsHandler;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

@Mixin(value = MorphsHandler.class, remap = false)
public abstract class MorphsHandlerSmileMixin {

    @Redirect(method = "renderLimbWithOverlay",
            at = @At(value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/morph/MorphInfo;getTexture(Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/resources/ResourceLocation;"))
    private static ResourceLocation akumalib$smileColours(MorphInfo info, LivingEntity entity) {
        ResourceLocation texture = info.getTexture(entity);
        // The renderer passed along is the one registered for this MorphInfo in
        // PARTIAL_MORPHS_RENDERERS, rather than a renderer supplied by the caller.
        return SmileColours.texture(entity, texture, ModMorphs.Client.PARTIAL_MORPHS_RENDERERS.get(info));
    }

}
