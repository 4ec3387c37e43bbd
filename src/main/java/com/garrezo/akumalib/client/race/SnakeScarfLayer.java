/*
 * A humanoid render layer that draws the snake over the torso. The constructor bakes one
 * SnakeScarfModel per style from the entity model set. Each frame it skips invisible entities and
 * entities that do not show a snake. Otherwise it picks the model for the entity's style, copies
 * the parent model's body pose onto it, restores the head's baked pose before adding a sway, and
 * renders with the texture for the entity's look.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaSnakes;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a live snake: a head and {@linkplain SnakeScarfModel twenty segments} following the body of
 * a bearer that shows one.
 */
public class SnakeScarfLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    // One texture file per look.
    private static final Map<AkumaSnakes.Look, ResourceLocation> TEXTURES = new EnumMap<>(AkumaSnakes.Look.class);

    static {
        // Filled for every Look at class load, so texture never returns null for a real look.
        for (AkumaSnakes.Look look : AkumaSnakes.Look.values()) {
            TEXTURES.put(look,
                    new ResourceLocation("akumalib", "textures/entity/race/snake_scarf_" + look.id() + ".png"));
        }
    }

    public static ResourceLocation texture(AkumaSnakes.Look look) {
        return TEXTURES.get(look);
    }

    /** Each style has its own shape, so each has its own mesh. */
    private final Map<AkumaSnakes.Style, SnakeScarfModel> models = new EnumMap<>(AkumaSnakes.Style.class);

    /**
     * Each style needs its layer location to be registered with the model set before this layer is
     * built, or bakeLayer has nothing to bake.
     */
    public SnakeScarfLayer(RenderLayerParent<T, M> parent, EntityModelSet set) {
        super(parent);
        for (AkumaSnakes.Style style : AkumaSnakes.Style.values()) {
            models.put(style, new SnakeScarfModel(set.m_171103_(SnakeScarfModel.layer(style))));
        }
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.m_20145_() || !AkumaSnakes.shows(entity)) {
            return;
        }
        SnakeScarfModel model = models.get(AkumaSnakes.style(entity));
        // The snake's body part takes the torso's current pose, so the whole chain moves with the
        // torso.
        model.pose((HumanoidModel<?>) m_117386_());
        // slow idle sway of the head, offset per entity
        ModelPart head = model.head();
        // resetPose restores the baked pose first. Without it, the += below would add to the
        // previous frame's sway and the head would drift further every frame.
        head.m_233569_();
        // Amplitudes are 0.12 rad of yaw and 0.06 rad of pitch, with periods of about 126 and 203
        // ticks. The unequal rates keep the motion from lining up into a short loop, and the
        // entity id shifts the phase for each bearer.
        head.f_104204_ += Mth.m_14031_(ageInTicks * 0.05F + entity.m_19879_()) * 0.12F;
        head.f_104203_ += Mth.m_14031_(ageInTicks * 0.031F + entity.m_19879_()) * 0.06F;
        // No white hurt-flash progress and a full-white tint, so the texture colours are drawn
        // unchanged apart from the entity's damage overlay.
        model.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(texture(AkumaSnakes.look(entity)))), light,
                LivingEntityRenderer.m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
