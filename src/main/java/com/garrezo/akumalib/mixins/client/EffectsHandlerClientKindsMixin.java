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
        Minecraft mc = Minecraft.m_91087_();
        // Third person, or a disabled fix, returns before any render state is touched.
        if (!BaseModFixes.effectKinds || !mc.f_91066_.m_92176_().m_90612_()) {
            return;
        }

        // Inverse projection maps the clip-space quads below onto the whole screen.
        Matrix4f matrix = new Matrix4f(RenderSystem.getProjectionMatrix()).invert();

        // Effects draw in the iteration order of the active-effect collection, so when several
        // overlays stack, later ones blend over earlier ones.
        for (MobEffectInstance instance : player.m_21220_()) {
            IColorOverlayEffect color = EffectKinds.as(instance, IColorOverlayEffect.class);
            // Either an effect that is not a colour overlay or a null colour for the current
            // duration and amplifier skips the tint quad this frame.
            Color tint = color == null ? null : color.getViewOverlayColor(instance.m_19557_(), instance.m_19564_());
            if (tint != null) {
                RenderSystem.enableBlend();
                RenderSystem.setShader(GameRenderer::m_172811_);
                // The corners from (-1,-1) to (1,1) at depth -0.5 are clip coordinates; through
                // the inverse projection they become view-space points that project back onto the
                // screen corners.
                BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                buffer.m_252986_(matrix, -1.0f, -1.0f, -0.5f).m_6122_(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha()).m_5752_();
                buffer.m_252986_(matrix, 1.0f, -1.0f, -0.5f).m_6122_(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha()).m_5752_();
                buffer.m_252986_(matrix, 1.0f, 1.0f, -0.5f).m_6122_(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha()).m_5752_();
                buffer.m_252986_(matrix, -1.0f, 1.0f, -0.5f).m_6122_(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha()).m_5752_();
                BufferUploader.m_231202_(buffer.m_231175_());
                RenderSystem.disableBlend();
            }

            IBlockOverlayEffect block = EffectKinds.as(instance, IBlockOverlayEffect.class);
            Block overlay = block == null ? null : block.getBlockOverlay(instance.m_19557_(), instance.m_19564_());
            if (overlay != null) {
                // Read as RGBA from indices 0 to 3, so the returned array must hold at least four
                // floats.
                float[] rgba = block.getOverlayColor();
                // The sprite is resolved for the block's default state at the player's block
                // position, so any position-dependent texture is picked for where the player
                // stands.
                TextureAtlasSprite sprite = mc.m_91289_().m_110907_().getTexture(overlay.m_49966_(), mc.f_91073_, player.m_20183_());
                // The whole atlas is bound because the UVs below are atlas coordinates taken from
                // the sprite's bounds.
                RenderSystem.setShaderTexture(0, sprite.m_247685_());
                RenderSystem.setShader(GameRenderer::m_172820_);
                BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
                RenderSystem.enableBlend();
                // This branch and the texture branch set the default blend function; the tint
                // branch uses whatever function is current.
                RenderSystem.defaultBlendFunc();
                // U1 on the left and U0 on the right mirror the sprite horizontally, while V1 on
                // the bottom edge keeps it upright.
                buffer.m_252986_(matrix, -1.0f, -1.0f, -0.5f).m_7421_(sprite.m_118410_(), sprite.m_118412_()).m_85950_(rgba[0], rgba[1], rgba[2], rgba[3]).m_5752_();
                buffer.m_252986_(matrix, 1.0f, -1.0f, -0.5f).m_7421_(sprite.m_118409_(), sprite.m_118412_()).m_85950_(rgba[0], rgba[1], rgba[2], rgba[3]).m_5752_();
                buffer.m_252986_(matrix, 1.0f, 1.0f, -0.5f).m_7421_(sprite.m_118409_(), sprite.m_118411_()).m_85950_(rgba[0], rgba[1], rgba[2], rgba[3]).m_5752_();
                buffer.m_252986_(matrix, -1.0f, 1.0f, -0.5f).m_7421_(sprite.m_118410_(), sprite.m_118411_()).m_85950_(rgba[0], rgba[1], rgba[2], rgba[3]).m_5752_();
                BufferUploader.m_231202_(buffer.m_231175_());
                RenderSystem.disableBlend();
            }

            ITextureOverlayEffect texture = EffectKinds.as(instance, ITextureOverlayEffect.class);
            // As with the tint, a null texture or an effect that is not a texture overlay skips
            // this quad.
            ResourceLocation texLocation = texture == null ? null : texture.getViewTexture(instance.m_19557_(), instance.m_19564_());
            if (texLocation != null) {
                Color c = texture.getTextureOverlayColor();
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShaderTexture(0, texLocation);
                RenderSystem.setShader(GameRenderer::m_172820_);
                BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
                // UVs run from 0 to 2, so the texture spans twice across each axis when its
                // sampler repeats; the corner pairs mirror it horizontally, as with the block
                // sprite.
                buffer.m_252986_(matrix, -1.0f, -1.0f, -0.5f).m_7421_(2.0f, 2.0f).m_6122_(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()).m_5752_();
                buffer.m_252986_(matrix, 1.0f, -1.0f, -0.5f).m_7421_(0.0f, 2.0f).m_6122_(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()).m_5752_();
                buffer.m_252986_(matrix, 1.0f, 1.0f, -0.5f).m_7421_(0.0f, 0.0f).m_6122_(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()).m_5752_();
                buffer.m_252986_(matrix, -1.0f, 1.0f, -0.5f).m_7421_(2.0f, 0.0f).m_6122_(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()).m_5752_();
                BufferUploader.m_231202_(buffer.m_231175_());
                RenderSystem.disableBlend();
            }
        }
    }

}
