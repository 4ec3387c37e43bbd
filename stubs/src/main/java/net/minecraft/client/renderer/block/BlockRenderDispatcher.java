// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockRenderDispatcher: draws block states (here: nothing).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper = new BlockModelShaper();

    /** getBlockModelShaper */
    public BlockModelShaper m_110907_() {
        return blockModelShaper;
    }

    /** renderSingleBlock: draws nothing. */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
    }
}
