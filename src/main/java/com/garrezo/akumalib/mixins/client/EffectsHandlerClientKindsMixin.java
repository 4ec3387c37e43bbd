/*
 * Draws full-screen overlay quads at the head of the screen-effect pass, then lets the original
 * method run, since the injection never cancels. Each active effect is tested through
 * EffectKinds.as against the three overlay interfaces in turn, so one effect may add a tint, a
 * block texture and a custom texture, in that order. Every quad goes through one inverted
 * projection matrix, computed once per call. Blending is turned on for each draw and off after it,
 * so blend is left disabled when the method returns.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.EffectKinds;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.Color;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.effects.IBlockOverlayEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;
import xyz.pixelatedw.mineminenomi.api.effects.ITextureOverlayEffect;

/**
 * In first person, draws the colour, block and texture screen overlays of every active effect on the
 * player that {@link EffectKinds} resolves to one of those kinds. Colour first, so textures composite
 * over it.
 */
@Mixin(targets = "xyz.pixelatedw.mineminenomi.handlers.entity.EffectsHandler$Client", remap = false)
public abstract class EffectsHandlerClientKindsMixin {

    @Inject(method = "renderScreenEffects", at = @At("HEAD"))
    private static void akumalib$overlays(Player player, PoseStack poseStack, Camera camera, float partialTicks, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // Third person, or a disabled fix, returns before any render state is touched.
        if (!BaseModFixes.effectKinds || !mc.options.getCameraType().isFirstPerson()) {
            return;
        }

        // Inverse projection maps the clip-space quads below onto the whole screen.
        Matrix4f matrix = new Matrix4f(RenderSystem.getProjectionMatrix()).invert();

        // Effects draw in the iteration order of the active-effect collection, so when several
        // overlays stack, later ones blend over earlier ones.
        for (MobEffectInstance instance : player.getActiveEffects()) {
            IColorOverlayEffect color = EffectKinds.as(instance, IColorOverlayEffect.class);
            // Either an effect that is not a colour overlay or a null colour for the current
            // duration and amplifier skips the tint quad this frame.
            Color tint = color == null ? null : color.getViewOverlayColor(instance.getDuration(), instance.getAmplifier());
            if (tint != null) {
                RenderSystem.enableBlend();
                RenderSystem.setShader(GameRenderer::getPositionColorShader);
                // The corners from (-1,-1) to (1,1) at depth -0.5 are clip coordinates; through
                // the inverse projection they become view-space points that project back onto the
                // screen corners.
                BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
                buffer.addVertex(matrix, -1.0f, -1.0f, -0.5f).setColor(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha());
                buffer.addVertex(matrix, 1.0f, -1.0f, -0.5f).setColor(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha());
                buffer.addVertex(matrix, 1.0f, 1.0f, -0.5f).setColor(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha());
                buffer.addVertex(matrix, -1.0f, 1.0f, -0.5f).setColor(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha());
                // buildOrThrow throws on an empty buffer; the four vertices added above always
                // prevent that.
                BufferUploader.drawWithShader(buffer.buildOrThrow());
                RenderSystem.disableBlend();
            }

            IBlockOverlayEffect block = EffectKinds.as(instance, IBlockOverlayEffect.class);
            Block overlay = block == null ? null : block.getBlockOverlay(instance.getDuration(), instance.getAmplifier());
            if (overlay != null) {
                // Read as RGBA from indices 0 to 3, so the returned array must hold at least four
                // floats.
                float[] rgba = block.getOverlayColor();
                // The sprite is resolved for the block's default state at the player's block
                // position, so any position-dependent texture is picked for where the player
                // stands.
                TextureAtlasSprite sprite = mc.getBlockRenderer().getBlockModelShaper().getTexture(overlay.defaultBlockState(), mc.level, player.blockPosition());
                // The whole atlas is bound because the UVs below are atlas coordinates taken from
                // the sprite's bounds.
                RenderSystem.setShaderTexture(0, sprite.atlasLocation());
                RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
                BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
                RenderSystem.enableBlend();
                // This branch and the texture branch set the default blend function; the tint
                // branch uses whatever function is current.
                RenderSystem.defaultBlendFunc();
                // U1 on the left and U0 on the right mirror the sprite horizontally, while V1 on
                // the bottom edge keeps it upright.
                buffer.addVertex(matrix, -1.0f, -1.0f, -0.5f).setUv(sprite.getU1(), sprite.getV1()).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
                buffer.addVertex(matrix, 1.0f, -1.0f, -0.5f).setUv(sprite.getU0(), sprite.getV1()).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
                buffer.addVertex(matrix, 1.0f, 1.0f, -0.5f).setUv(sprite.getU0(), sprite.getV0()).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
                buffer.addVertex(matrix, -1.0f, 1.0f, -0.5f).setUv(sprite.getU1(), sprite.getV0()).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
                BufferUploader.drawWithShader(buffer.buildOrThrow());
                RenderSystem.disableBlend();
            }

            ITextureOverlayEffect texture = EffectKinds.as(instance, ITextureOverlayEffect.class);
            // As with the tint, a null texture or an effect that is not a texture overlay skips
            // this quad.
            ResourceLocation texLocation = texture == null ? null : texture.getViewTexture(instance.getDuration(), instance.getAmplifier());
            if (texLocation != null) {
                Color c = texture.getTextureOverlayColor();
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShaderTexture(0, texLocation);
                RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
                BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
                // UVs run from 0 to 2, so the texture spans twice across each axis when its
                // sampler repeats; the corner pairs mirror it horizontally, as with the block
                // sprite.
                buffer.addVertex(matrix, -1.0f, -1.0f, -0.5f).setUv(2.0f, 2.0f).setColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
                buffer.addVertex(matrix, 1.0f, -1.0f, -0.5f).setUv(0.0f, 2.0f).setColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
                buffer.addVertex(matrix, 1.0f, 1.0f, -0.5f).setUv(0.0f, 0.0f).setColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
                buffer.addVertex(matrix, -1.0f, 1.0f, -0.5f).setUv(2.0f, 0.0f).setColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
                BufferUploader.drawWithShader(buffer.buildOrThrow());
                RenderSystem.disableBlend();
            }
        }
    }

}
