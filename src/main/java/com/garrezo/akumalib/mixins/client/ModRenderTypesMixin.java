/*
 * Caches the RenderType that each ModRenderTypes factory returns, one cache per factory kind and
 * texture, so later calls reuse the first result instead of building a new one. Each factory gets
 * a pair of hooks. The HEAD hook answers from the cache and cancels the original when there is a
 * hit. The RETURN hook stores what the original built. Both hooks do nothing while
 * BaseModClientFixes.renderTypes is off, so the original factories then run unchanged.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

@Mixin(value = ModRenderTypes.class, remap = false)
public abstract class ModRenderTypesMixin {

    /**
     * Indices into akumalib$BUILT, one per cached factory; the body factory starts at 4 and uses
     * indices 4 to 7.
     */
    @Unique
    private static final int akumalib$POS_COLOR_TEX = 0;
    @Unique
    private static final int akumalib$EYES = 1;
    @Unique
    private static final int akumalib$HAND = 2;
    @Unique
    private static final int akumalib$POSTER = 3;
    @Unique
    private static final int akumalib$BODY = 4;

    /**
     * Eight tables: indices 0 to 3 for the single-texture factories and 4 to 7 for the body
     * factory's flag combinations. A family index of 8 or more would throw from List.get.
     */
    @Unique
    private static final List<Map<ResourceLocation, RenderType>> akumalib$BUILT = akumalib$tables();

    /**
     * The aura factory takes no texture, so one field is its whole cache; null means nothing has
     * been stored yet.
     */
    @Unique
    private static RenderType akumalib$aura;

    @Unique
    private static List<Map<ResourceLocation, RenderType>> akumalib$tables() {
        List<Map<ResourceLocation, RenderType>> tables = new ArrayList<>();
        for (int i = 0; i < 8; i++) tables.add(new HashMap<>());
        return tables;
    }

    /**
     * Looks up the cached type for this family and texture. Setting a return value on a
     * cancellable HEAD hook makes the original method return it without running, so the RETURN
     * hook is skipped on a hit. A null entry counts as a miss.
     */
    @Unique
    private static void akumalib$answer(int family, ResourceLocation texture,
                                        CallbackInfoReturnable<RenderType> out) {
        if (!BaseModClientFixes.renderTypes) return;
        RenderType built = akumalib$BUILT.get(family).get(texture);
        if (built != null) {
            out.setReturnValue(built);
        }
    }

    /**
     * Runs only when the original method body ran, so it records the freshly built type under its
     * texture. Calling it again for the same key overwrites the entry with the newer result.
     */
    @Unique
    private static void akumalib$keep(int family, ResourceLocation texture,
                                      CallbackInfoReturnable<RenderType> out) {
        if (!BaseModClientFixes.renderTypes) return;
        akumalib$BUILT.get(family).put(texture, out.getReturnValue());
    }

    @Inject(method = "getPosColorTexLightmap", at = @At("HEAD"), cancellable = true)
    private static void akumalib$posColorTexOnce(ResourceLocation texture,
                                                 CallbackInfoReturnable<RenderType> cir) {
        akumalib$answer(akumalib$POS_COLOR_TEX, texture, cir);
    }

    @Inject(method = "getPosColorTexLightmap", at = @At("RETURN"))
    private static void akumalib$posColorTexKept(ResourceLocation texture,
                                                 CallbackInfoReturnable<RenderType> cir) {
        akumalib$keep(akumalib$POS_COLOR_TEX, texture, cir);
    }

    @Inject(method = "getEyesLayerRenderType", at = @At("HEAD"), cancellable = true)
    private static void akumalib$eyesOnce(ResourceLocation texture,
                                          CallbackInfoReturnable<RenderType> cir) {
        akumalib$answer(akumalib$EYES, texture, cir);
    }

    @Inject(method = "getEyesLayerRenderType", at = @At("RETURN"))
    private static void akumalib$eyesKept(ResourceLocation texture,
                                          CallbackInfoReturnable<RenderType> cir) {
        akumalib$keep(akumalib$EYES, texture, cir);
    }

    // Body types take four tables, one per combination of the two flags
    @Inject(method = "getAbilityBody(Lnet/minecraft/resources/ResourceLocation;ZZ)Lnet/minecraft/client/renderer/RenderType;",
            at = @At("HEAD"), cancellable = true)
    private static void akumalib$bodyOnce(ResourceLocation texture, boolean blend, boolean locked,
                                          CallbackInfoReturnable<RenderType> cir) {
        // Each flag picks its own offset, so every combination gets its own table: blend true and
        // locked false gives 4 + 2 + 0 = 6, and both true gives 4 + 2 + 1 = 7.
        akumalib$answer(akumalib$BODY + (blend ? 2 : 0) + (locked ? 1 : 0), texture, cir);
    }

    @Inject(method = "getAbilityBody(Lnet/minecraft/resources/ResourceLocation;ZZ)Lnet/minecraft/client/renderer/RenderType;",
            at = @At("RETURN"))
    private static void akumalib$bodyKept(ResourceLocation texture, boolean blend, boolean locked,
                                          CallbackInfoReturnable<RenderType> cir) {
        // Must compute exactly the same index as the HEAD hook, or stored types would never be
        // found again.
        akumalib$keep(akumalib$BODY + (blend ? 2 : 0) + (locked ? 1 : 0), texture, cir);
    }

    @Inject(method = "getAbilityHand", at = @At("HEAD"), cancellable = true)
    private static void akumalib$handOnce(ResourceLocation texture,
                                          CallbackInfoReturnable<RenderType> cir) {
        akumalib$answer(akumalib$HAND, texture, cir);
    }

    @Inject(method = "getAbilityHand", at = @At("RETURN"))
    private static void akumalib$handKept(ResourceLocation texture,
                                          CallbackInfoReturnable<RenderType> cir) {
        akumalib$keep(akumalib$HAND, texture, cir);
    }

    @Inject(method = "getWantedPoster", at = @At("HEAD"), cancellable = true)
    private static void akumalib$posterOnce(ResourceLocation texture,
                                            CallbackInfoReturnable<RenderType> cir) {
        akumalib$answer(akumalib$POSTER, texture, cir);
    }

    @Inject(method = "getWantedPoster", at = @At("RETURN"))
    private static void akumalib$posterKept(ResourceLocation texture,
                                            CallbackInfoReturnable<RenderType> cir) {
        akumalib$keep(akumalib$POSTER, texture, cir);
    }

    /**
     * The same answer-then-cancel pattern as akumalib$answer, but using the single aura field
     * instead of a table.
     */
    @Inject(method = "getAuraRenderType", at = @At("HEAD"), cancellable = true)
    private static void akumalib$auraOnce(CallbackInfoReturnable<RenderType> cir) {
        if (!BaseModClientFixes.renderTypes) return;
        if (akumalib$aura != null) {
            cir.setReturnValue(akumalib$aura);
        }
    }

    @Inject(method = "getAuraRenderType", at = @At("RETURN"))
    private static void akumalib$auraKept(CallbackInfoReturnable<RenderType> cir) {
        if (!BaseModClientFixes.renderTypes) return;
        akumalib$aura = cir.getReturnValue();
    }

}
