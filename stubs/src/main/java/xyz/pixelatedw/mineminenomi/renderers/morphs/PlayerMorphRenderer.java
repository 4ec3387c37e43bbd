// Stand-in for the base mod's PlayerMorphRenderer: renders a morph with a player-like model; the texture is the player's skin, drawing does nothing.
package xyz.pixelatedw.mineminenomi.renderers.morphs;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class PlayerMorphRenderer<T extends LivingEntity, M extends EntityModel<T>> extends LivingEntityRenderer<T, M> {
    private final ResourceLocation texture;

    public PlayerMorphRenderer(EntityRendererProvider.Context context, M model, ResourceLocation texture) {
        super(context, model, 0.5F);
        this.texture = texture;
    }

    /** getTextureLocation: a player's own skin, else the texture given. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return entity instanceof AbstractClientPlayer player ? player.m_108560_() : this.texture;
    }
}
