// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.TextureUtil: allocates textures in GlStateManager's in-memory store.
package com.mojang.blaze3d.platform;

public final class TextureUtil {
    private TextureUtil() {}

    public static int generateTextureId() {
        return GlStateManager._genTexture();
    }

    public static void releaseTextureId(int id) {
        GlStateManager._deleteTexture(id);
    }

    public static void prepareImage(int id, int width, int height) {
        GlStateManager._bindTexture(id);
        GlStateManager.allocate(id, width, height);
    }
}
