/*
 * Draws horns as an extra render layer: it skips entities for which m_20145_ is true or that wear
 * no horns, looks up the model baked for the entity's horn shape, poses it from the parent model's
 * head and draws it with the horns texture and the entity's root and tip colours.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaHorns;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumMap;
import java.util.Map;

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
 * Draws the race horns on the head of entities that wear them. The shape comes
 * from {@link AkumaHorns}, and the colour blends from the root colour to the tip
 * colour along each horn.
 */
public class HornsLayer<T extends LivingEntity, M extends HumanoidModel<T>>
        extends RenderLayer<T, M> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("akumalib", "textures/entity/race/horns.png");

    /**
     * Filled in the constructor with one model for each Shape value, so the lookup in m_6494_
     * finds a model for any shape.
     */
    private final Map<AkumaHorns.Shape, HornsModel> models = new EnumMap<>(AkumaHorns.Shape.class);

    public HornsLayer(RenderLayerParent<T, M> renderer, EntityModelSet models) {
        super(renderer);
        for (AkumaHorns.Shape shape : AkumaHorns.Shape.values()) {
            // The constructor parameter shadows the field, so the map is reached through this;
            // each shape's model is baked from the layer location that HornsModel.layer gives it.
            this.models.put(shape, new HornsModel(models.m_171103_(HornsModel.layer(shape)), shape));
        }
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource source, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.m_20145_() || !AkumaHorns.wears(entity)) return;

        HornsModel horns = this.models.get(AkumaHorns.shape(entity));
        // One model is shared by every entity of a shape, so the head pose must be copied again
        // before each draw, and renderHorns then reads it.
        horns.pose(this.m_117386_());
        horns.renderHorns(poseStack, source.m_6299_(RenderType.m_110452_(TEXTURE)), packedLight,
                LivingEntityRenderer.m_115338_(entity, 0.0F), AkumaHorns.colour(entity));
    }
}
