// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.player.PlayerRenderer: the player renderer with a wide or slim player model; the texture is the player's skin.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /** renderRightHand: draws nothing. */
    public void m_117770_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight, AbstractClientPlayer player) {
    }

    /** renderLeftHand: draws nothing. */
    public void m_117813_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight, AbstractClientPlayer player) {
    }

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(PlayerModel.createRoot(slim), slim), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }
}
