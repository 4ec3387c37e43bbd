// Stand-in for the base mod's LightningDischargeRenderer: draws a lightning discharge; drawing does nothing.
package xyz.pixelatedw.mineminenomi.renderers.entities;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;

public class LightningDischargeRenderer extends EntityRenderer<LightningDischargeEntity> {
    public LightningDischargeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** getTextureLocation: the bolts are drawn without a texture */
    @Override
    public ResourceLocation m_5478_(LightningDischargeEntity entity) {
        return null;
    }
}
