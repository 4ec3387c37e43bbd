package com.garrezo.akumalib.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.renderers.morphs.PlayerMorphRenderer;

/**
 * The Devil Fruit morphs which are drawn on the player's own model, with the player's own skin.
 */
public final class PlayerBodyMorphs {

    private PlayerBodyMorphs() {
    }

    /**
     * Whether the renderer is the plain player morph renderer on a player model, and the morph wears
     * the skin of the very player who carries it.
     */
    public static boolean drawnByThePlayer(@Nullable Object renderer, Object morph,
                                           LivingEntity entity) {
        // The exact class is required, so subclasses of the morph renderer with their own drawing
        // are not matched.
        return BaseModClientFixes.playerBodyMorphs
                && entity instanceof AbstractClientPlayer player
                && renderer != null
                && renderer.getClass() == PlayerMorphRenderer.class
                && ((PlayerMorphRenderer) renderer).m_7200_() instanceof PlayerModel<?>
                && morph instanceof MorphInfo morphInfo
                && player.m_108560_().equals(morphInfo.getTexture(player));
    }

    /**
     * The morph under which the entity keeps its own body and skin, if any.
     */
    @Nullable
    public static MorphInfo morph(LivingEntity entity) {
        // Returns null when the fix is off, so callers draw the morph the usual way.
        if (!BaseModClientFixes.playerBodyMorphs || !(entity instanceof AbstractClientPlayer)) {
            return null;
        }
        return DevilFruitCapability.get(entity)
                .map(fruit -> (MorphInfo) fruit.getCurrentMorph().orElse(null))
                .filter(morph -> drawnByThePlayer(lookup(morph, entity), morph, entity))
                .orElse(null);
    }

    /**
     * The renderer registered for a morph.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static LivingEntityRenderer<?, ?> renderer(MorphInfo morph, LivingEntity entity) {
        return (LivingEntityRenderer) lookup(morph, entity);
    }

    private static Object lookup(MorphInfo morph, LivingEntity entity) {
        return SkinMorphModels.lookup(ModMorphs.Client.MORPH_RENDERERS, morph, entity);
    }
}
