// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexBuffer: a GPU vertex buffer; keeps how many vertices were uploaded, drawing does nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.ShaderInstance;

public class VertexBuffer implements AutoCloseable {
    private static VertexBuffer bound;
    private final Usage usage;
    private int vertexCount;
    private boolean closed;

    public VertexBuffer(Usage usage) {
        this.usage = usage;
    }

    /** bind */
    public void m_85921_() {
        bound = this;
    }

    /** unbind */
    public static void m_85931_() {
        bound = null;
    }

    /** upload: keeps the vertex count and releases the built buffer. */
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        if (closed) return;
        this.vertexCount = buffer.vertexCount();
        buffer.m_231200_();
    }

    /** The number of vertices last uploaded. */
    public int vertexCount() {
        return vertexCount;
    }

    /** drawWithShader: draws nothing. */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
    }

    @Override
    public void close() {
        closed = true;
        if (bound == this) bound = null;
    }

    public enum Usage {
        STATIC, DYNAMIC
    }
}
