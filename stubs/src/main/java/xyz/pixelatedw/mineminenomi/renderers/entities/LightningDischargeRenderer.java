// Stand-in for the base mod's LightningDischargeRenderer: draws a lightning discharge; drawing does nothing.
package xyz.pixelatedw.mineminenomi.renderers.entities;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;

public class LightningDischargeRenderer extends EntityRenderer<LightningDischargeEntity> {
    /** The bolts being drawn; one list for every discharge this renderer draws. */
    private List<LightningDischargeEntity.LightningPropieties> entities = new ArrayList<>();

    public LightningDischargeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** render: a discharge's first frame makes its bolt (its look is not simulated), then each bolt is drawn (drawing does nothing). */
    @Override
    public void m_7392_(LightningDischargeEntity entity, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        if (this.entities.isEmpty()) {
            this.entities.add(new LightningDischargeEntity.LightningPropieties());
        }
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /** getTextureLocation: the bolts are drawn without a texture */
    @Override
    public ResourceLocation m_5478_(LightningDischargeEntity entity) {
        return null;
    }
}
