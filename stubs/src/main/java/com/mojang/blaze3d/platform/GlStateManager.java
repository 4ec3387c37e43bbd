// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.GlStateManager: no GL; a small in-memory "texture store" (id -> pixels) with a bound texture, so uploads and read-backs still work.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class GlStateManager {
    /** Pixels of one texture as stored "on the GPU": ABGR, row-major. */
    static final class Stored {
        int width, height;
        int[] pixels = new int[0];
    }

    private static final Map<Integer, Stored> TEXTURES = new HashMap<>();
    private static int nextId = 1;
    private static int bound;

    private GlStateManager() {}

    public enum SourceFactor {
        CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA, ONE_MINUS_CONSTANT_COLOR, ONE_MINUS_DST_ALPHA,
        ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_ALPHA_SATURATE, SRC_COLOR, ZERO
    }

    public enum DestFactor {
        CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA, ONE_MINUS_CONSTANT_COLOR, ONE_MINUS_DST_ALPHA,
        ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_COLOR, ZERO
    }

    public static synchronized int _genTexture() {
        int id = nextId++;
        TEXTURES.put(id, new Stored());
        return id;
    }

    public static synchronized void _deleteTexture(int id) {
        TEXTURES.remove(id);
        if (bound == id) bound = 0;
    }

    public static synchronized void _bindTexture(int id) {
        bound = id;
    }

    public static synchronized int _getActiveTexture() {
        return bound;
    }

    /** Width or height (GL_TEXTURE_WIDTH / GL_TEXTURE_HEIGHT) of the bound texture; 0 otherwise. */
    public static synchronized int _getTexLevelParameter(int target, int level, int pname) {
        Stored s = TEXTURES.get(bound);
        if (s == null || level != 0) return 0;
        if (pname == 0x1000) return s.width;
        if (pname == 0x1001) return s.height;
        return 0;
    }

    /** The texture store entry of the bound texture, or null. */
    static synchronized Stored boundStore() {
        return TEXTURES.get(bound);
    }

    /** Allocates the bound texture at the given size (cleared). */
    static synchronized void allocate(int id, int width, int height) {
        Stored s = TEXTURES.computeIfAbsent(id, k -> new Stored());
        s.width = width;
        s.height = height;
        s.pixels = new int[width * height];
    }
}
