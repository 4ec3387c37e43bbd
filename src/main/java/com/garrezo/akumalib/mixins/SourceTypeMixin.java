/*
 * Patches SourceType's texture lookup after it returns, so that only a null answer for the
 * INDIRECT constant is changed.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

/**
 * Gives {@code SourceType.INDIRECT} a texture where it has none.
 */
@Mixin(value = SourceType.class, remap = false)
public class SourceTypeMixin {
    /**
     * Created once with the class, and it points at an icon under the akumalib namespace.
     */
    @Unique
    private static final ResourceLocation akumalib$INDIRECT = new ResourceLocation("akumalib", "textures/gui/icons/source_type/indirect.png");

    @Inject(method = "getTexture", at = @At("RETURN"), cancellable = true)
    private void akumalib$fillMissingTexture(CallbackInfoReturnable<ResourceLocation> returnable) {
        // The cast through Object is needed because the compiler does not see the mixin class as a
        // SourceType. A non-null texture is left alone, even for INDIRECT.
        if (returnable.getReturnValue() == null && (Object) this == SourceType.INDIRECT) {
            returnable.setReturnValue(akumalib$INDIRECT);
        }
    }
}
