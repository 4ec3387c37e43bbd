package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.SkinMorphModels;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.client.event.EntityRenderersEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes the morph models Mine puts into its map while adding layers through
 * {@link SkinMorphModels}, so a model replaced in the map is not lost.
 */
@Mixin(targets = "xyz.pixelatedw.mineminenomi.init.ModMorphs$Client", remap = false)
public abstract class ModMorphsClientMixin {

    /**
     * Starts a new registration pass each time layers are added, before any model is put into the
     * map.
     */
    @Inject(method = "addLayers", at = @At("HEAD"))
    private static void akumalib$passStarts(EntityRenderersEvent.AddLayers event, EntityRendererProvider.Context context, CallbackInfo info) {
        SkinMorphModels.beginPass();
    }

    /**
     * Every Map.put inside addLayers is redirected through the registry.
     */
    @Redirect(method = "addLayers",
            at = @At(value = "INVOKE", target = "Ljava/util/Map;put(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"))
    private static Object akumalib$keepWhatIsPushedOut(Map<?, ?> models, Object type, Object model) {
        // Whatever the registry returns stands in for put's result: the value that was replaced,
        // if any.
        return SkinMorphModels.register(models, type, model);
    }
}
