package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.Resource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Remembers lookups of the base mod's armour textures while
 * {@link BaseModClientFixes#armorTextureLookups} is on, and answers repeated ones from memory.
 *
 * <p>The memory is cleared around every reload, so it never outlives the packs it was read from.</p>
 */
@Mixin(ReloadableResourceManager.class)
public abstract class ReloadableResourceManagerMixin {

    /**
     * Only lookups under this namespace and path prefix are remembered.
     */
    @Unique
    private static final String NAMESPACE = "mineminenomi";

    @Unique
    private static final String ARMOUR = "textures/models/armor/";

    /**
     * Missing textures are remembered as well, as empty results.
     */
    @Unique
    private final Map<ResourceLocation, Optional<Resource>> akumalib$armourTextures = new ConcurrentHashMap<>();

    /**
     * Turning the config flag off stops both answering and remembering at once, and entries
     * already held are no longer read.
     */
    @Unique
    private static boolean akumalib$isArmourTexture(ResourceLocation location) {
        return BaseModClientFixes.armorTextureLookups
                && NAMESPACE.equals(location.m_135827_())
                && location.m_135815_().startsWith(ARMOUR);
    }

    /**
     * At HEAD and cancellable, so a remembered answer skips the pack lookup entirely.
     */
    @Inject(method = "getResource", at = @At("HEAD"), cancellable = true)
    private void akumalib$answerFromMemory(ResourceLocation location, CallbackInfoReturnable<Optional<Resource>> callback) {
        if (akumalib$isArmourTexture(location)) {
            final Optional<Resource> found = akumalib$armourTextures.get(location);
            // Null means never looked up; an empty Optional is a remembered miss and is returned
            // as it is.
            if (found != null) {
                callback.setReturnValue(found);
            }
        }
    }

    /**
     * Stores whatever the real lookup returned, including an empty result.
     */
    @Inject(method = "getResource", at = @At("RETURN"))
    private void akumalib$remember(ResourceLocation location, CallbackInfoReturnable<Optional<Resource>> callback) {
        if (akumalib$isArmourTexture(location)) {
            // The map is concurrent because lookups may come from several threads during loading.
            akumalib$armourTextures.put(location, callback.getReturnValue());
        }
    }

    /**
     * Forgets everything at the start and the end of creating a reload; later lookups ask the
     * packs again.
     */
    @Inject(method = "createReload", at = {@At("HEAD"), @At("RETURN")})
    private void akumalib$forgetAtReload(CallbackInfoReturnable<ReloadInstance> callback) {
        akumalib$armourTextures.clear();
    }
}
