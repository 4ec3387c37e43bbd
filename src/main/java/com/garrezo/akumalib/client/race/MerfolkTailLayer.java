/*
 * Draws a tail model below a humanoid entity, sized by the 0-to-1 share from MerfolkTails and
 * tinted with the colour from AkumaMerfolk.tailColour. The parent model is passed to
 * MerfolkTailModel.pose before each draw, so the tail follows the body.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaMerfolk;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The scaly merfolk tail, grown by the transition share that MerfolkTails
 * tracks and tinted with the entity's tail colour.
 */
public class MerfolkTailLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    /**
     * One scale texture serves every entity; only the tint colour varies.
     */
    private static final ResourceLocation SCALES = new ResourceLocation("akumalib", "textures/entity/race/merfolk_tail.png");

    private final MerfolkTailModel tail;

    public MerfolkTailLayer(RenderLayerParent<T, M> renderer, EntityModelSet modelSet) {
        super(renderer);
        // Baked from the layer that MerfolkTailModel.createLayer defines, so both must use
        // MerfolkTailModel.LAYER.
        this.tail = new MerfolkTailModel(modelSet.m_171103_(MerfolkTailModel.LAYER));
    }

    @Override
    public void m_6494_(PoseStack stack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.m_20145_()) {
            return;
        }
        // With no tracked state for the entity this is 0, so nothing is drawn.
        float share = MerfolkTails.share(entity, partialTick);
        // No tail colour means nothing to draw
        Integer aura = share > 0 ? AkumaMerfolk.tailColour(entity) : null;
        // The colour is only looked up when share is above 0, so a null here covers both no growth
        // and no colour.
        if (aura == null) {
            return;
        }
        // Must run before renderTail, because one model instance is reposed and rescaled for every
        // entity drawn.
        this.tail.pose(this.m_117386_(), limbSwingAmount, ageInTicks, share);
        this.tail.renderTail(stack, buffer.m_6299_(RenderType.m_110458_(SCALES)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), aura);
    }
}
