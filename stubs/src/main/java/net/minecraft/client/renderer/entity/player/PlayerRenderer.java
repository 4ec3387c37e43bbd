// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.player.PlayerRenderer: the player renderer with a wide or slim player model; the texture is the player's skin.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /** renderRightHand: the model's right arm and sleeve */
    public void m_117770_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight, AbstractClientPlayer player) {
        m_117775_(poseStack, buffer, packedLight, player, f_115290_.f_102811_, f_115290_.f_103375_);
    }

    /** renderLeftHand: the model's left arm and sleeve */
    public void m_117813_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight, AbstractClientPlayer player) {
        m_117775_(poseStack, buffer, packedLight, player, f_115290_.f_102812_, f_115290_.f_103374_);
    }

    /** renderHand: poses the model at rest and draws the arm and its sleeve with the skin (drawing does nothing here) */
    private void m_117775_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
            net.minecraft.client.model.geom.ModelPart arm, net.minecraft.client.model.geom.ModelPart sleeve) {
        m_7200_().m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.f_104203_ = 0.0F;
        arm.m_104301_(poseStack, buffer.m_6299_(net.minecraft.client.renderer.RenderType.m_110446_(player.m_108560_())), packedLight, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_);
        sleeve.f_104203_ = 0.0F;
        sleeve.m_104301_(poseStack, buffer.m_6299_(net.minecraft.client.renderer.RenderType.m_110473_(player.m_108560_())), packedLight, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_);
    }

    /** render: the player's body as a living entity's */
    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        super.m_7392_(player, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(PlayerModel.createRoot(slim), slim), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }
}
