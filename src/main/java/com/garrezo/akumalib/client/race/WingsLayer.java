/*
 * Draws a race's wings as an extra layer on a humanoid body. Each Kind fixes a wing model layer, a
 * texture under akumalib's textures/entity/race folder and a rest fold, which the constructor
 * hands to a new WingsModel. On each pass the layer stops when m_20145_ holds for the bearer or
 * the wears predicate rejects it. Otherwise WingsModel poses the wings from the parent model, the
 * animation inputs and an optional per-bearer moment, and they are drawn untinted.
 */
package com.garrezo.akumalib.client.race;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Renders a race's wings on a humanoid body, posed by {@link WingsModel} from
 * the parent model.
 */
public class WingsLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

	private final WingsModel<T> wings;
	private final ResourceLocation texture;
	/**
	 * Defaults to always true, so the wings render on every bearer unless a narrower predicate is
	 * given.
	 */
	private final Predicate<T> wears;
	/**
	 * Defaults to returning null for every bearer, so pose receives null when no moment function
	 * is supplied.
	 */
	private final Function<T, WingsModel.Moment> moments;

	/** Each race's wing model layer, texture and resting fold. */
	public enum Kind {
		SKYPIEAN(WingsModel.SKYPIEAN, "wings_skypiean"),
		SHANDIA(WingsModel.SHANDIA, "wings_shandia"),
		BIRKAN(WingsModel.BIRKAN, "wings_birkan"),
		/**
		 * Only LUNARIAN overrides the rest fold, with 0.15 where the other three take the 0.45
		 * default.
		 */
		LUNARIAN(WingsModel.LUNARIAN, "wings_lunarian", 0.15F);

		final ModelLayerLocation layer;
		final ResourceLocation texture;
		final float restFold;

		Kind(ModelLayerLocation layer, String texture) {
			this(layer, texture, 0.45F);
		}

		Kind(ModelLayerLocation layer, String texture, float restFold) {
			this.restFold = restFold;
			this.layer = layer;
			// A name such as wings_birkan becomes akumalib:textures/entity/race/wings_birkan.png.
			this.texture = new ResourceLocation("akumalib", "textures/entity/race/" + texture + ".png");
		}
	}

	public WingsLayer(RenderLayerParent<T, M> parent, EntityModelSet models, Kind kind) {
		this(parent, models, kind, bearer -> true);
	}

	/**
	 * Renders the wings only while {@code wears} holds for the bearer.
	 */
	public WingsLayer(RenderLayerParent<T, M> parent, EntityModelSet models, Kind kind, Predicate<T> wears) {
		this(parent, models, kind, wears, bearer -> null);
	}

	/**
	 * Also supplies a moment per bearer that the wings are posed with.
	 */
	public WingsLayer(RenderLayerParent<T, M> parent, EntityModelSet models, Kind kind, Predicate<T> wears,
			Function<T, WingsModel.Moment> moments) {
		super(parent);
		this.wings = new WingsModel<>(models.m_171103_(kind.layer), kind.restFold);
		this.texture = kind.texture;
		this.wears = wears;
		this.moments = moments;
	}

	@Override
	public void m_6494_(PoseStack matrices, MultiBufferSource buffers, int light, T bearer, float limbSwing,
					   float limbSwingAmount, float partialTicks, float ageInTicks, float headYaw, float headPitch) {
		if (bearer.m_20145_() || !wears.test(bearer)) {
			return;
		}

		// Posed anew each frame, before drawing, from the parent model, the animation inputs and
		// this bearer's moment.
		wings.pose(this.m_117386_(), bearer, limbSwing, limbSwingAmount, ageInTicks, moments.apply(bearer));
		VertexConsumer consumer = buffers.m_6299_(RenderType.m_110452_(texture));
		wings.m_7695_(matrices, consumer, light, LivingEntityRenderer.m_115338_(bearer, 0.0F), 1F, 1F, 1F, 1F);
	}
}
