/*
 * Draws the antennae model on a humanoid-modelled entity's head as a render layer. Each call
 * checks the entity, poses the antennae from the parent model's current head, then draws them with
 * a tint. The tint function and the wear test come from whoever adds the layer.
 */
package com.garrezo.akumalib.client.race;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Predicate;
import java.util.function.ToIntFunction;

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
 * Draws antennae on the humanoid's head, tinted with the colour given by {@code hair}.
 * Skipped for invisible entities and for those {@code wears} rejects.
 */
public class AntennaeLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("akumalib",
			"textures/entity/race/antennae.png");

	private final AntennaeModel<T> antennae;
	private final ToIntFunction<T> hair;
	private final Predicate<T> wears;

	public AntennaeLayer(RenderLayerParent<T, M> parent, EntityModelSet models, ToIntFunction<T> hair) {
		// The default wear test accepts every entity, so only the m_20145_ check can skip drawing.
		this(parent, models, hair, entity -> true);
	}

	public AntennaeLayer(RenderLayerParent<T, M> parent, EntityModelSet models, ToIntFunction<T> hair,
			Predicate<T> wears) {
		super(parent);
		this.antennae = new AntennaeModel<>(models.m_171103_(AntennaeModel.LAYER));
		this.hair = hair;
		this.wears = wears;
	}

	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
			float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		if (entity.m_20145_() || !this.wears.test(entity)) {
			return;
		}

		// Must come before the draw, because the model gets its head pose and sway only from this
		// call; its own animation hook does nothing.
		this.antennae.pose(this.m_117386_(), entity, limbSwing, limbSwingAmount, ageInTicks);

		// The int is read as 0xRRGGBB and alpha is fixed at 1.0, so the top byte is ignored; for
		// example, 0x7A5230 gives red 122/255 ≈ 0.48, green 82/255 ≈ 0.32 and blue 48/255 ≈ 0.19.
		int colour = this.hair.applyAsInt(entity);
		VertexConsumer vertices = buffer.m_6299_(RenderType.m_110452_(TEXTURE));
		this.antennae.m_7695_(poseStack, vertices, packedLight,
				LivingEntityRenderer.m_115338_(entity, 0.0F),
				(colour >> 16 & 255) / 255.0F,
				(colour >> 8 & 255) / 255.0F,
				(colour & 255) / 255.0F,
				1.0F);
	}
}
