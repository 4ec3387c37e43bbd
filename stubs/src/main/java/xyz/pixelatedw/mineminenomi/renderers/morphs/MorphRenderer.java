// Stand-in for the base mod's MorphRenderer: the renderer of one morph, built from the morph and its model; drawing does nothing.
package xyz.pixelatedw.mineminenomi.renderers.morphs;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class MorphRenderer<T extends LivingEntity, M extends EntityModel<T>> extends LivingEntityRenderer<T, M> {
    protected final MorphInfo info;

    public MorphRenderer(EntityRendererProvider.Context context, MorphInfo info, M model) {
        super(context, model, 0.5F);
        this.info = info;
    }

    /** render: the model's properties are set from the entity, then it is drawn as a living entity's. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        this.setModelProperties(entity);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /** A humanoid model crouches with the entity and holds an item in the right arm (main hand) and left arm (off hand) where the hand has one. */
    protected void setModelProperties(T entity) {
        if (m_7200_() instanceof net.minecraft.client.model.HumanoidModel<?> model) {
            model.f_102817_ = entity.m_20089_() == net.minecraft.world.entity.Pose.CROUCHING;
            model.f_102816_ = entity.m_21205_().m_41619_() ? net.minecraft.client.model.HumanoidModel.ArmPose.EMPTY : net.minecraft.client.model.HumanoidModel.ArmPose.ITEM;
            model.f_102815_ = entity.m_21206_().m_41619_() ? net.minecraft.client.model.HumanoidModel.ArmPose.EMPTY : net.minecraft.client.model.HumanoidModel.ArmPose.ITEM;
        }
    }

    /** getTextureLocation: the morph's texture for the entity. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return info.getTexture(entity);
    }
}
