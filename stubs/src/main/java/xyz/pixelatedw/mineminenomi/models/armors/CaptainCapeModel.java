// Stand-in for the base mod's CaptainCapeModel: the captain's cape, a humanoid armour model with a cape part that takes the body's pose when drawn; drawing does nothing.
package xyz.pixelatedw.mineminenomi.models.armors;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class CaptainCapeModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final ModelPart cape;

    public CaptainCapeModel(ModelPart root) {
        super(root);
        this.cape = root.m_171324_("cape");
    }

    /** setupAnim: the humanoid pose (the cape follows the body when drawn). */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    /** renderToBuffer: the cape takes the body's pose, then is drawn. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        this.cape.m_104315_(this.f_102810_);
        this.cape.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
