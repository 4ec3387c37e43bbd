// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.Model: something that can be drawn into a vertex consumer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public abstract class Model {
    /** renderToBuffer */
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                                 float red, float green, float blue, float alpha);
}
