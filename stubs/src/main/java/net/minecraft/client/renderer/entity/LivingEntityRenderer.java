// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.LivingEntityRenderer: a renderer holding its entity model and its
// render layers; drawing does nothing.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** setupRotations: turns the body about Y to 180 - its yaw (a shaking body's yaw wobbles first; a sleeping one is not turned). */
    protected void m_7523_(T entity, com.mojang.blaze3d.vertex.PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        if (m_5936_(entity)) {
            rotationYaw += (float) Math.cos(entity.f_19797_);
        }
        if (entity.m_20089_() != net.minecraft.world.entity.Pose.SLEEPING) {
            poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(180.0F - rotationYaw));
        }
    }

    /** isShaking: nothing freezes here, so no body shakes */
    protected boolean m_5936_(T entity) {
        return false;
    }

    /**
     * render: posts RenderLivingEvent.Pre (a cancelled one draws nothing), then on a pushed pose turns and scales the
     * body (drawing nothing), pops the pose and posts RenderLivingEvent.Post.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderLivingEvent.Pre<T, M>(entity, this, partialTicks, poseStack, buffer, packedLight))) {
            return;
        }
        poseStack.m_85836_();
        m_7523_(entity, poseStack, entity.f_19797_ + partialTicks, entityYaw, partialTicks);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTicks);
        poseStack.m_85849_();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderLivingEvent.Post<T, M>(entity, this, partialTicks, poseStack, buffer, packedLight));
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /** scale: the body keeps its size here. */
    protected void m_7546_(T entity, com.mojang.blaze3d.vertex.PoseStack poseStack, float partialTicks) {
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    /** getModel */
    @Override
    public M m_7200_() {
        return f_115290_;
    }

    /**
     * getOverlayCoords: the packed overlay texture coordinates; u grows with the white flash (0 to 15), v is 3 (red) while the
     * entity is hurt or dying and 10 otherwise.
     */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        int u = (int) (whiteOverlayProgress * 15f);
        int v = entity.f_20916_ > 0 || entity.f_20919_ > 0 ? 3 : 10;
        return u | v << 16;
    }
}
