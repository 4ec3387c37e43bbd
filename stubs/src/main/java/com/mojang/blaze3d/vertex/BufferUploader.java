// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferUploader: sends a built buffer to the GPU (here: nothing is drawn).
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** drawWithShader: draws nothing and releases the buffer. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        buffer.m_231200_();
    }
}
