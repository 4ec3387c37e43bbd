// Stand-in for Minecraft 1.20.1's ItemInHandRenderer: draws held items; drawing does nothing here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    /** renderItem(entity, stack, display context, left hand, pose, buffers, light): an empty stack draws nothing, nor does any other here */
    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (stack.m_41619_()) {
            return;
        }
    }
}
