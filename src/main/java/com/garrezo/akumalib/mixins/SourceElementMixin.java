/*
 * Patches SourceElement's texture lookup after it returns, so that only a null answer for the AIR
 * constant is changed.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;

/**
 * Gives {@code SourceElement.AIR} a texture where it has none.
 */
@Mixin(value = SourceElement.class, remap = false)
public class SourceElementMixin {
    /**
     * Created once with the class, and it points at an icon under the akumalib namespace.
     */
    @Unique
    private static final ResourceLocation akumalib$AIR = new ResourceLocation("akumalib", "textures/gui/icons/source_element/air.png");

    @Inject(method = "getTexture", at = @At("RETURN"), cancellable = true)
    private void akumalib$fillMissingTexture(CallbackInfoReturnable<ResourceLocation> returnable) {
        // The cast through Object is needed because the compiler does not see the mixin class as a
        // SourceElement. A non-null texture is left alone, even for AIR.
        if (returnable.getReturnValue() == null && (Object) this == SourceElement.AIR) {
            returnable.setReturnValue(akumalib$AIR);
        }
    }
}
