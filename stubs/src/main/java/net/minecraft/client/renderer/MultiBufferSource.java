// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource: hands out vertex consumers per render type; the vertices go nowhere.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** A builder that is never ended: what it is given is counted and dropped. */
        private static final VertexConsumer DISCARD = new com.mojang.blaze3d.vertex.BufferBuilder(0);

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return DISCARD;
        }

        /** endBatch(type) */
        public void m_109912_(RenderType type) {
        }
    }
}
