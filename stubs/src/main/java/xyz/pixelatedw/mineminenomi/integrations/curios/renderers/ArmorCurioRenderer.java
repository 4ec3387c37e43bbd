// Stand-in for the base mod's ArmorCurioRenderer: draws a piece of clothing worn in a Curios slot on the piece's armour model, posed like the wearer; drawing does nothing.
package xyz.pixelatedw.mineminenomi.integrations.curios.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public class ArmorCurioRenderer implements ICurioRenderer {
    /** The piece's armour model (the default one baked from the inner armour layer) takes the wearer's pose, then is drawn. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack poseStack,
            RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light, float limbSwing,
            float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        LivingEntity entity = slotContext.entity();
        EquipmentSlot slot = LivingEntity.m_147233_(stack);
        HumanoidModel<LivingEntity> model = (HumanoidModel<LivingEntity>) ForgeHooksClient.getArmorModel(entity, stack, slot,
                new HumanoidModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171167_)));
        ICurioRenderer.followBodyRotations(entity, model);
    }
}
