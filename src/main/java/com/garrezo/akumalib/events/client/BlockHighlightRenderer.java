/*
 * Draws the client's block highlights as wireframe cubes in each group's colour. Each client tick
 * advances the highlight manager, and unloading a client level clears it. After translucent blocks
 * render, every position in every group is outlined. That pass turns depth testing off, batches
 * all boxes into one line buffer in camera-relative space, and then restores the render state it
 * changed.
 */
package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.api.common.BlockHighlightManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws each active highlight group's positions as thin line boxes, on top of any wall (depth testing is switched
 * off while drawing).
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class BlockHighlightRenderer {
    /** Boxes farther than this (squared) from the camera are skipped. */
    private static final double MAX_DISTANCE_SQ = 128 * 128;
    /** Pulls each box slightly in from the faces of the block it marks. */
    private static final float INSET = 0.002f;

    private BlockHighlightRenderer() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Advances the manager once per client tick, in the post phase after the tick's other
        // work.
        if (event.phase == TickEvent.Phase.END) BlockHighlightManager.tick();
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Only client levels clear, so a server-side unload in the same process leaves the
        // highlights alone.
        if (event.getLevel().m_5776_()) BlockHighlightManager.clearAll();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only one stage of the frame passes, so the boxes are drawn once per frame, after
        // translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (BlockHighlightManager.isEmpty()) return;

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;

        Vec3 camera = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // Shifting the pose by minus the camera lets vertices be given in plain world coordinates
        // while ending up relative to the eye.
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // With depth testing off the lines show through walls; every state changed here is undone
        // in reverse order after the draw.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.lineWidth(2f);

        // DEBUG_LINES takes vertices in pairs, each pair forming its own segment, which is why
        // line adds exactly two.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
        int boxes = 0;
        for (BlockHighlightManager.Group group : BlockHighlightManager.getGroups()) {
            for (BlockPos pos : group.positions) {
                // The comparison uses squared distance to avoid a square root: a block whose
                // centre is exactly 128 blocks away gives 16384 and is kept, while one farther
                // away is skipped.
                if (pos.m_203198_(camera.f_82479_, camera.f_82480_, camera.f_82481_) > MAX_DISTANCE_SQ) continue;
                box(buffer, matrix, pos, group.colorR, group.colorG, group.colorB, group.colorA);
                boxes++;
            }
        }
        // When every box was out of range the buffer is still ended, but nothing is drawn.
        if (boxes > 0) {
            BufferUploader.m_231202_(buffer.m_231175_());
        } else {
            buffer.m_231175_().m_231200_();
        }

        RenderSystem.lineWidth(1f);
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
        poseStack.m_85849_();
    }

    private static void box(BufferBuilder buffer, Matrix4f matrix, BlockPos pos,
            float r, float g, float b, float a) {
        // With INSET at 0.002, a block at x = 5 is outlined from 5.002 to 5.998.
        float x0 = pos.m_123341_() + INSET;
        float y0 = pos.m_123342_() + INSET;
        float z0 = pos.m_123343_() + INSET;
        float x1 = pos.m_123341_() + 1 - INSET;
        float y1 = pos.m_123342_() + 1 - INSET;
        float z1 = pos.m_123343_() + 1 - INSET;

        // Bottom, top, then the four uprights.
        line(buffer, matrix, x0, y0, z0, x1, y0, z0, r, g, b, a);
        line(buffer, matrix, x1, y0, z0, x1, y0, z1, r, g, b, a);
        line(buffer, matrix, x1, y0, z1, x0, y0, z1, r, g, b, a);
        line(buffer, matrix, x0, y0, z1, x0, y0, z0, r, g, b, a);
        line(buffer, matrix, x0, y1, z0, x1, y1, z0, r, g, b, a);
        line(buffer, matrix, x1, y1, z0, x1, y1, z1, r, g, b, a);
        line(buffer, matrix, x1, y1, z1, x0, y1, z1, r, g, b, a);
        line(buffer, matrix, x0, y1, z1, x0, y1, z0, r, g, b, a);
        line(buffer, matrix, x0, y0, z0, x0, y1, z0, r, g, b, a);
        line(buffer, matrix, x1, y0, z0, x1, y1, z0, r, g, b, a);
        line(buffer, matrix, x1, y0, z1, x1, y1, z1, r, g, b, a);
        line(buffer, matrix, x0, y0, z1, x0, y1, z1, r, g, b, a);
    }

    /**
     * Both endpoints go through the camera-shifted matrix and carry the same colour, so a segment
     * has no gradient.
     */
    private static void line(BufferBuilder buffer, Matrix4f matrix,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float r, float g, float b, float a) {
        buffer.m_252986_(matrix, x0, y0, z0).m_85950_(r, g, b, a).m_5752_();
        buffer.m_252986_(matrix, x1, y1, z1).m_85950_(r, g, b, a).m_5752_();
    }
}
