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

    /** getTextureLocation: the morph's texture for the entity. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return info.getTexture(entity);
    }
}
