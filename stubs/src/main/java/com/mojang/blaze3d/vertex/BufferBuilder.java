// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder: collects vertices between begin and end (counted, not stored for drawing); nothing reaches a GPU.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;

    public BufferBuilder(int capacity) {
    }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
    }

    /** building */
    public boolean m_85732_() {
        return building;
    }

    /** end: the vertices built since begin. */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        // This counts one per call with no check, while Minecraft's throws if the vertex lacks
        // elements of its format and counts each LINES or LINE_STRIP vertex twice.
        vertices++;
    }

    /**
     * This ignores the colour, while Minecraft's builder uses it for the vertices that follow.
     */
    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
    }

    @Override
    public void m_141991_() {
    }

    public static class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final int vertexCount;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
            this.mode = mode;
            this.format = format;
            this.vertexCount = vertexCount;
        }

        /** The number of vertices built. */
        public int vertexCount() {
            return vertexCount;
        }

        /** isEmpty */
        public boolean m_231201_() {
            return vertexCount == 0;
        }

        /** release */
        public void m_231200_() {
        }
    }
}
