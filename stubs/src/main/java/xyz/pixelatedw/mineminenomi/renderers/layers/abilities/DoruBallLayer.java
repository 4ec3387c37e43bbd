// Stand-in for the base mod's DoruBallLayer: a render layer for Doru Ball; drawing does nothing here.
package xyz.pixelatedw.mineminenomi.renderers.layers.abilities;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class DoruBallLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public DoruBallLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    /**
     * Empty render: this stub draws nothing, while the base mod's layer draws over the entity.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}
