// Stand-in for the Curios API's ICurioRenderer: draws a curio on a render layer; models follow the wearer's body pose.
package top.theillusivec4.curios.api.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

public interface ICurioRenderer {
    <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack poseStack,
            RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light, float limbSwing,
            float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch);

    /** Gives each model the pose of the wearer's own humanoid model, if its renderer has one. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    static void followBodyRotations(LivingEntity livingEntity, HumanoidModel<LivingEntity>... models) {
        if (Minecraft.m_91087_().m_91290_().m_114382_(livingEntity) instanceof LivingEntityRenderer<?, ?> renderer
                && renderer.m_7200_() instanceof HumanoidModel<?> body) {
            for (HumanoidModel<LivingEntity> model : models) {
                ((HumanoidModel<LivingEntity>) body).m_102872_(model);
            }
        }
    }
}
