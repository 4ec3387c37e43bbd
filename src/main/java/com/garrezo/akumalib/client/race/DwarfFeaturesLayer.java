/*
 * Draws dwarf features as a render layer: a tail whose shape is chosen per entity and, when
 * AkumaDwarves allows it, a nose. The constructor bakes one tail model for each tail kind plus the
 * nose part. Each call checks the entity, poses the chosen tail, draws it tinted in the fur
 * texture, and then copies the head pose to the nose and draws it.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaDwarves;
import com.garrezo.akumalib.client.RecolouredSkins;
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
import net.minecraft.world.entity.LivingEntity;

/**
 * The dwarf features: the entity's tail, tinted with its hair or face colour, and an optional
 * pointed nose drawn with the entity's own texture.
 */
public class DwarfFeaturesLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

	private static final ResourceLocation FUR = new ResourceLocation("akumalib", "textures/entity/race/dwarf_tail.png");
	/** Fallback tail colour. */
	private static final int BROWN = 0x7A5230;

	/**
	 * Filled in the constructor with an entry for every tail value, so the lookup at render time
	 * finds a model for any tail the entity reports.
	 */
	private final Map<AkumaDwarves.Tail, DwarfFeaturesModel> tails = new EnumMap<>(AkumaDwarves.Tail.class);
	private final ModelPart nose;

	public DwarfFeaturesLayer(RenderLayerParent<T, M> parent, EntityModelSet models) {
		super(parent);
		for (AkumaDwarves.Tail tail : AkumaDwarves.Tail.values()) {
			this.tails.put(tail, new DwarfFeaturesModel(models.m_171103_(DwarfFeaturesModel.layer(tail)), tail));
		}
		this.nose = models.m_171103_(DwarfFeaturesModel.NOSE).m_171324_("head");
	}

	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
	                   float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		if (entity.m_20145_() || !AkumaDwarves.wears(entity)) {
			return;
		}

		// Worked out once and shared by both the tail and nose draws.
		int packedOverlay = LivingEntityRenderer.m_115338_(entity, 0.0F);
		DwarfFeaturesModel tail = this.tails.get(AkumaDwarves.tail(entity));
		tail.pose(this.m_117386_(), limbSwing, limbSwingAmount, ageInTicks);

		int colour = RecolouredSkins.hairOrFaceColour(entity, BROWN);
		tail.renderTail(poseStack, buffer.m_6299_(RenderType.m_110452_(FUR)),
				packedLight, packedOverlay, colour);

		if (AkumaDwarves.pointedNose(entity)) {
			// The nose part is separate from the parent model, so it must take the head's current
			// pose each frame before it is drawn.
			this.nose.m_104315_(this.m_117386_().f_102808_);
			// Drawn with no colour tint and a different render type from the fur, using the
			// texture the parent renderer gives this entity.
			this.nose.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(this.m_117347_(entity))),
					packedLight, packedOverlay);
		}
	}
}
