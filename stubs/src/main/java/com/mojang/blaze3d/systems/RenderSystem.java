// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem: no GL; remembers the render thread and the shader colour, blending does nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    /** Defaults to the thread that loaded this class; initRenderThread() resets it. */
    private static Thread renderThread = Thread.currentThread();
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};

    private RenderSystem() {}

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void defaultBlendFunc() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void lineWidth(float width) {
    }

    public static void blendFuncSeparate(com.mojang.blaze3d.platform.GlStateManager.SourceFactor srcRgb, com.mojang.blaze3d.platform.GlStateManager.DestFactor dstRgb,
            com.mojang.blaze3d.platform.GlStateManager.SourceFactor srcAlpha, com.mojang.blaze3d.platform.GlStateManager.DestFactor dstAlpha) {
    }

    private static java.util.function.Supplier<net.minecraft.client.renderer.ShaderInstance> shader;

    /** Keeps the shader the next draws would use. */
    public static void setShader(java.util.function.Supplier<net.minecraft.client.renderer.ShaderInstance> supplier) {
        shader = supplier;
    }

    public static net.minecraft.client.renderer.ShaderInstance getShader() {
        return shader == null ? null : shader.get();
    }

    private static final org.joml.Matrix4f PROJECTION = new org.joml.Matrix4f();

    /** The projection matrix of the frame being drawn (identity here, as no frame is drawn). */
    public static org.joml.Matrix4f getProjectionMatrix() {
        return PROJECTION;
    }

    /** Binds a texture to a shader slot: nothing is drawn, so nothing is bound. */
    public static void setShaderTexture(int slot, net.minecraft.resources.ResourceLocation texture) {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }
}
