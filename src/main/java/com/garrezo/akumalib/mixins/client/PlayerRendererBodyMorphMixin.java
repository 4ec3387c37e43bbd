package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.PlayerBodyMorphs;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.renderers.layers.StuckInMorphBodyLayer;

/**
 * Draws a player in a body-replacing form with the form's model and layers. {@code asTheForm}
 * swaps them in at the start of {@code PlayerRenderer.render} and {@code asThePlayer} puts the
 * player's own back at its end.
 */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererBodyMorphMixin extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * The player's own model, held while the form's model is in its place.
     */
    @Unique
    private PlayerModel<AbstractClientPlayer> akumalib$ownModel;

    /**
     * The player's own layers, held while the form's layers are mixed in.
     */
    @Unique
    private List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> akumalib$ownLayers;

    /**
     * The forms' own layers, worked out the first time each form is drawn.
     */
    @Unique
    private final Map<MorphInfo, List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>>> akumalib$formLayers = new HashMap<>();

    /**
     * Never called; a mixin constructor exists only so the class can extend LivingEntityRenderer
     * and reach its fields.
     */
    private PlayerRendererBodyMorphMixin(EntityRendererProvider.Context context, PlayerModel<AbstractClientPlayer> model, float shadow) {
        super(context, model, shadow);
    }

    /**
     * Runs before any drawing, so the whole render sees the form's model and layers; asThePlayer
     * at RETURN must undo every change made here.
     */
    @Inject(method = "render(Lnet/minecraft/client/player/AbstractClientPlayer;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"))
    private void akumalib$asTheForm(AbstractClientPlayer player, float yaw, float partialTick, PoseStack stack, MultiBufferSource buffers, int light, CallbackInfo callback) {
        // A player with no body form is drawn as usual, and both saved fields stay null so
        // asThePlayer restores nothing.
        final MorphInfo form = PlayerBodyMorphs.morph(player);
        if (form == null) {
            return;
        }
        final LivingEntityRenderer<?, ?> renderer = PlayerBodyMorphs.renderer(form, player);
        // Saved before the swap; asThePlayer puts this back and clears it, so only one swap is
        // held at a time.
        akumalib$ownModel = this.f_115290_;
        // The form renderer's model is cast to the player model type, so the renderer's own code
        // keeps working on it.
        this.f_115290_ = (PlayerModel<AbstractClientPlayer>) renderer.m_7200_();
        // Keep the player's layers, add the form's own, then drop every layer the form hides.
        akumalib$ownLayers = new ArrayList<>(this.f_115291_);
        // The form's extra layers are worked out once per form and then reused, so the class test
        // in formOnly runs against the player's layers only on that form's first draw.
        this.f_115291_.addAll(akumalib$formLayers.computeIfAbsent(form, owned -> akumalib$formOnly(renderer)));
        // Checked again on every frame, since whether a form hides a layer can depend on the
        // player, the pose stack and the partial tick.
        this.f_115291_.removeIf(layer -> !form.shouldRenderLayer(layer, player, stack, partialTick));
    }

    @Inject(method = "render(Lnet/minecraft/client/player/AbstractClientPlayer;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("RETURN"))
    private void akumalib$asThePlayer(AbstractClientPlayer player, float yaw, float partialTick, PoseStack stack, MultiBufferSource buffers, int light, CallbackInfo callback) {
        // Null means asTheForm made no swap this render; the list is emptied and refilled rather
        // than replaced, so it keeps being the same list instance.
        if (akumalib$ownLayers != null) {
            this.f_115291_.clear();
            this.f_115291_.addAll(akumalib$ownLayers);
            akumalib$ownLayers = null;
        }
        // Restored after the layers, and cleared so a later render without a form cannot restore a
        // stale model.
        if (akumalib$ownModel != null) {
            this.f_115290_ = akumalib$ownModel;
            akumalib$ownModel = null;
        }
    }

    /**
     * Returns the form renderer's layers that the player renderer lacks, leaving out the
     * stuck-in-morph body layer; an empty list means the form only changes the model.
     */
    @Unique
    private List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> akumalib$formOnly(LivingEntityRenderer<?, ?> renderer) {
        final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> own = new ArrayList<>();
        // Reads the form renderer's layer list through the accessor mixin.
        for (RenderLayer<?, ?> layer : ((LivingEntityRendererLayersAccessor) renderer).akumalib$layers()) {
            // The stuck-in-morph body layer is never taken over.
            if (layer instanceof StuckInMorphBodyLayer) {
                continue;
            }
            // Only layers of a kind the player does not already have.
            if (this.f_115291_.stream().noneMatch(held -> layer.getClass().isInstance(held))) {
                // Unchecked cast; these layers are drawn against the swapped-in form model.
                own.add((RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>) layer);
            }
        }
        return own;
    }
}
