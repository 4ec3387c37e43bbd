/*
 * Draws a second body model over an entity's humanoid model when it has a racial look, no mink
 * look, and no race of its own that already renders features. The look's renderer comes from
 * ModMorphs.Client.RACIAL_RENDERERS. Its extension may render in its place; otherwise the look's
 * model is posed with the entity's animation inputs and drawn with the look's texture, tinted by
 * the skin tint in the entity's stats.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaMinks;
import com.garrezo.akumalib.api.races.AkumaRacialLooks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.morph.RacialRenderFeature;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Renders the body model of an entity's racial look over its humanoid model,
 * tinted with the entity's skin tint.
 */
public class RacialLookLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

	private final RenderLayerParent<T, M> parent;

	public RacialLookLayer(RenderLayerParent<T, M> parent) {
		super(parent);
		this.parent = parent;
	}

	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
			float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
			float headPitch) {
		if (entity.m_20145_()) {
			return;
		}

		// Only entities with a racial look and no mink look.
		var race = AkumaRacialLooks.look(entity);
		if (race == null || AkumaMinks.look(entity) != null) {
			return;
		}

		// Stats may be absent; props is then null, so the own-race check passes and the tint is
		// skipped, leaving the look untinted.
		var props = EntityStatsCapability.get(entity).orElse(null);
		var own = props == null ? null : props.getRace().orElse(null);
		// Their own race already renders its features.
		if (own != null && own.hasRenderFeatures()) {
			return;
		}

		// A look with no registered renderer draws nothing.
		var morph = ModMorphs.Client.RACIAL_RENDERERS.get(race);
		if (morph == null) {
			return;
		}

		// An extension may take over rendering entirely.
		if (morph.getExtension() != null
				&& morph.getExtension().render(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount,
						partialTick, ageInTicks, netHeadYaw, headPitch, this.parent)) {
			// An extension that returns true ends the pass here; one that returns false falls
			// through to the default model drawing.
			return;
		}

		var model = morph.getModel();
		if (model == null || morph.getTexture() == null) {
			return;
		}

		// White by default. A tint of 0xFF8040 gives red 255/255 = 1.0, green 128/255 ≈ 0.50 and
		// blue 64/255 ≈ 0.25; bits above the low 24 are masked off.
		float red = 1.0F;
		float green = 1.0F;
		float blue = 1.0F;
		if (props != null && props.getSkinTint().isPresent()) {
			int tint = props.getSkinTint().get();
			red = ((tint >> 16) & 255) / 255.0F;
			green = ((tint >> 8) & 255) / 255.0F;
			blue = (tint & 255) / 255.0F;
		}

		this.m_117386_().m_102872_(model);
		model.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
		model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

		var consumer = buffer.m_6299_(RenderType.m_110470_(morph.getTexture()));
		// Alpha is fixed at 1.0; only the colour channels carry the tint.
		model.m_7695_(poseStack, consumer, packedLight,
				LivingEntityRenderer.m_115338_(entity, 0.0F), red, green, blue, 1.0F);
	}
}
