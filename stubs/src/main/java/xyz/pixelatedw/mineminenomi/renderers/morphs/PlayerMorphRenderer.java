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

    @javax.annotation.Nullable
    private xyz.pixelatedw.mineminenomi.api.morph.MorphInfo info;
    private boolean thirdPersonModel;

    /** The base mod's form: a morph's renderer, with or without its model in third person. */
    public PlayerMorphRenderer(EntityRendererProvider.Context context, xyz.pixelatedw.mineminenomi.api.morph.MorphInfo info, M model, boolean thirdPersonModel) {
        this(context, model, null);
        this.info = info;
        this.thirdPersonModel = thirdPersonModel;
    }

    /** getTextureLocation: a player's own skin, else the morph's texture, else the texture given. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        if (entity instanceof AbstractClientPlayer player) return player.m_108560_();
        return this.info != null ? this.info.getTexture(entity) : this.texture;
    }

    /** Draws the morph's arm in first person: draws nothing. */
    public void renderFirstPersonLimb(T entity, net.minecraft.world.item.ItemStack itemStack, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight, net.minecraft.world.entity.HumanoidArm arm,
            java.util.Optional<xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay> abilityOverlay, float swingProgress, float equipProgress, boolean slim) {
    }
}
