// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.NativeImage: a width*height ABGR pixel array in Java memory; PNG read via ImageIO; upload/download go through GlStateManager's in-memory texture store.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        // useCalloc is ignored: the array always starts zeroed, while Minecraft's leaves the
        // memory uncleared when it is false.
        this.pixels = new int[width * height];
    }

    /** Reads a PNG. */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Could not read image");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < out.height; y++)
            for (int x = 0; x < out.width; x++) {
                int argb = img.getRGB(x, y);
                out.pixels[y * out.width + x] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF;
            }
        return out;
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }

    private int[] live() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        return y * width + x;
    }

    /** Pixel as ABGR. */
    public int m_84985_(int x, int y) {
        return live()[index(x, y)];
    }

    public void m_84988_(int x, int y, int abgr) {
        live()[index(x, y)] = abgr;
    }

    /** Copies the other image's pixels (same size required). */
    public void m_85054_(NativeImage other) {
        // Sizes must match here, while Minecraft's copyFrom copies the overlapping area instead.
        if (other.width != width || other.height != height)
            throw new IllegalArgumentException("Image size mismatch");
        System.arraycopy(other.live(), 0, live(), 0, pixels.length);
    }

    /** Writes the pixels into the bound texture at (x, y). */
    public void m_85040_(int level, int xOffset, int yOffset, boolean autoClose) {
        GlStateManager.Stored s = GlStateManager.boundStore();
        int[] src = live();
        // This writes at once, on any thread, only at level 0 and clipped to the texture, while
        // Minecraft's defers to the render thread and GL rejects a region that is out of range.
        if (s != null && level == 0) {
            for (int y = 0; y < height && y + yOffset < s.height; y++)
                for (int x = 0; x < width && x + xOffset < s.width; x++)
                    s.pixels[(y + yOffset) * s.width + x + xOffset] = src[y * width + x];
        }
        if (autoClose) close();
    }

    /** Reads the bound texture's pixels into this image; opaque forces alpha to 255. */
    public void m_85045_(int level, boolean opaque) {
        GlStateManager.Stored s = GlStateManager.boundStore();
        int[] dst = live();
        if (s == null || level != 0) return;
        for (int y = 0; y < Math.min(height, s.height); y++)
            for (int x = 0; x < Math.min(width, s.width); x++) {
                int p = s.pixels[y * s.width + x];
                dst[y * width + x] = opaque ? p | 0xFF000000 : p;
            }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
