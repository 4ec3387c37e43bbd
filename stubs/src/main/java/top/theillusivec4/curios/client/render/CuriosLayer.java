// Stand-in for Curios' top.theillusivec4.curios.client.render.CuriosLayer: the render layer that draws an entity's curios (drawing does nothing here).
package top.theillusivec4.curios.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class CuriosLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public CuriosLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    /**
     * Unlike Curios, whose layer calls the registered renderer of each visible curio, this body
     * draws nothing.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}
