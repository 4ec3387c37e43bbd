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
