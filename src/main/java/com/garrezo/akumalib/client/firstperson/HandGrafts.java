package com.garrezo.akumalib.client.firstperson;

import com.garrezo.akumalib.client.SkinSwaps;
import com.garrezo.akumalib.client.SmileColours;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

/**
 * First-person side of {@link HandGraft}: draws the player's arm with the swapped skin, the arm
 * coating and the hand graft, and cancels the original arm render.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HandGrafts {

	/** Set while the renderer draws the arm, so nested calls are ignored. */
	private static boolean drawingArm;

	private HandGrafts() {
	}

	@SubscribeEvent
	public static void onRenderArm(RenderArmEvent e) {
		// The arm render below fires RenderArmEvent again; without this guard it would recurse and
		// cancel itself.
		if (drawingArm) {
			return;
		}

		AbstractClientPlayer player = e.getPlayer();

		HandGraft grafted = activeGraft(player);
		// A graft that is not on the hands is treated as absent, so only a skin swap can still
		// take over the arm.
		if (grafted != null && !grafted.graftOnHands(player)) {
			grafted = null;
		}

		// nothing to change: leave the arm to the normal render
		ResourceLocation variant = SkinSwaps.of(player);
		if (grafted == null && variant == null) {
			return;
		}

		// Only players drawn by a PlayerRenderer are handled; any other renderer leaves the event
		// untouched.
		Object entityRenderer = Minecraft.m_91087_().m_91290_().m_114382_(player);
		if (!(entityRenderer instanceof PlayerRenderer renderer)) {
			return;
		}

		// skin swaps replace the player's skin texture on the arm and sleeve
		MultiBufferSource buffers = variant != null
				? withSkin(e.getMultiBufferSource(), player.m_108560_(), variant)
				: e.getMultiBufferSource();

		HumanoidArm side = e.getArm();
		// Must be set before the render call and cleared in finally, or an exception would leave
		// every later arm event ignored.
		drawingArm = true;
		try {
			if (side == HumanoidArm.RIGHT) {
				renderer.m_117770_(e.getPoseStack(), buffers, e.getPackedLight(), player);
			} else {
				renderer.m_117813_(e.getPoseStack(), buffers, e.getPackedLight(), player);
			}
		} finally {
			drawingArm = false;
		}

		// coat and graft are drawn on top of the arm just rendered
		PlayerModel<?> model = renderer.m_7200_();
		ModelPart arm = side == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;

		// The coating is only ever drawn on the player's main arm; the off arm gets a null
		// overlay.
		AbilityOverlay overlay = side == player.m_5737_()
				? ArmCoating.onMainArm(player).orElse(null) : null;
		if (overlay != null) {
			// The coat goes into the event's own buffer, not the skin-swapped one, so its texture
			// is never redirected.
			coatArm(arm, overlay, e.getPoseStack(), e.getMultiBufferSource(), e.getPackedLight());
		}

		if (grafted != null) {
			// The overlay is passed on so the graft can react to a coated arm; it may be null.
			grafted.renderGraftOn(player, arm, side, e.getPoseStack(),
					coloured(player, grafted, e.getMultiBufferSource()), e.getPackedLight(), overlay);
		}

		// Cancelled only after drawing, so the vanilla arm is not drawn a second time.
		e.setCanceled(true);
	}

	/**
	 * Draws the arm coating (only on the main arm and when {@code canCoat} is set) and the active
	 * hand graft onto the given arm part, for callers that render the arm themselves.
	 */
	public static void dress(AbstractClientPlayer player, ModelPart model, HumanoidArm arm,
			PoseStack poseStack, MultiBufferSource buffer, int packedLight, boolean canCoat) {
		// Same main-arm rule as onRenderArm, plus the caller's canCoat switch.
		AbilityOverlay overlay = canCoat && arm == player.m_5737_()
				? ArmCoating.onMainArm(player).orElse(null) : null;
		if (overlay != null) {
			coatArm(model, overlay, poseStack, buffer, packedLight);
		}

		HandGraft grafted = activeGraft(player);
		// Nothing is drawn past the coat when no graft is active or it is off the hands.
		if (grafted == null || !grafted.graftOnHands(player)) {
			return;
		}

		grafted.renderGraftOn(player, model, arm, poseStack,
				coloured(player, grafted, buffer), packedLight, overlay);
	}

	/**
	 * A buffer that re-points the solid and translucent render types of {@code base} to
	 * {@code variant}, leaving anything else alone.
	 */
	private static MultiBufferSource withSkin(MultiBufferSource parent,
			ResourceLocation base, ResourceLocation variant) {
		RenderType fromSolid = RenderType.m_110446_(base);
		RenderType fromTranslucent = RenderType.m_110473_(base);
		RenderType toSolid = RenderType.m_110446_(variant);
		RenderType toTranslucent = RenderType.m_110473_(variant);
		// Render types are compared by equality, so types built for the base skin elsewhere still
		// match.
		return renderType -> parent.m_6299_(renderType.equals(fromSolid) ? toSolid
				: renderType.equals(fromTranslucent) ? toTranslucent : renderType);
	}

	/**
	 * The buffer the graft is drawn into: the grafted morph's texture swapped for the one from
	 * {@link SmileColours}, or the given buffer when the texture stays the same.
	 */
	private static MultiBufferSource coloured(AbstractClientPlayer player, HandGraft grafted,
			MultiBufferSource parent) {
		MorphInfo morph = DevilFruitCapability.get(player)
				.map(cap -> {
					for (MorphInfo info : cap.getActiveMorphs()) {
						// Matched by identity with the graft found in activeGraft, so the texture
						// comes from the same morph.
						if (ModMorphs.Client.PARTIAL_MORPHS_RENDERERS.get(info) == grafted) {
							return info;
						}
					}
					return null;
				})
				.orElse(null);

		ResourceLocation texture = morph == null ? null : morph.getTexture(player);
		ResourceLocation swapped = texture == null ? null
				: SmileColours.texture(player, texture, grafted);
		// A null or unchanged texture keeps the parent buffer and avoids a wrapping lookup.
		if (swapped == null || swapped.equals(texture)) {
			return parent;
		}

		// Covers the four texture render types the graft might request; any other type passes
		// through unchanged.
		Map<RenderType, RenderType> swap = Map.of(
				RenderType.m_110446_(texture), RenderType.m_110446_(swapped),
				RenderType.m_110452_(texture), RenderType.m_110452_(swapped),
				RenderType.m_110458_(texture), RenderType.m_110458_(swapped),
				RenderType.m_110473_(texture), RenderType.m_110473_(swapped));
		return renderType -> parent.m_6299_(swap.getOrDefault(renderType, renderType));
	}

	/**
	 * The first active morph whose partial renderer is a {@link HandGraft}, or null.
	 */
	@Nullable
	private static HandGraft activeGraft(AbstractClientPlayer player) {
		return DevilFruitCapability.get(player)
				.map(cap -> {
					for (MorphInfo info : cap.getActiveMorphs()) {
						var partial = ModMorphs.Client.PARTIAL_MORPHS_RENDERERS.get(info);
						if (partial instanceof HandGraft graft) {
							return graft;
						}
					}
					return null;
				})
				.orElse(null);
	}

	/**
	 * Draws the arm slightly enlarged with the overlay's texture and colour. The part's scales are
	 * saved and restored around the draw.
	 */
	private static void coatArm(ModelPart arm, AbilityOverlay overlay, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		RenderType type = overlay.getTexture() != null
				? RenderType.m_110473_(overlay.getTexture())
				: ModRenderTypes.TRANSPARENT_COLOR;
		Color color = overlay.getColor();

		// The scales are restored after the draw so the enlarged size does not leak into the next
		// use of this shared part.
		float x = arm.f_233553_, y = arm.f_233554_, z = arm.f_233555_;
		// Widened by 17% on x and z but only 5% in height, so the coat sits around the arm without
		// stretching far past the hand.
		arm.f_233553_ = 1.17F;
		arm.f_233554_ = 1.05F;
		arm.f_233555_ = 1.17F;
		// Colour channels 0 to 255 are scaled to 0 to 1, e.g. red 128 gives about 0.50.
		arm.m_104306_(poseStack, buffer.m_6299_(type), packedLight, OverlayTexture.f_118083_,
				color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F,
				color.getAlpha() / 255.0F);
		arm.f_233553_ = x;
		arm.f_233554_ = y;
		arm.f_233555_ = z;
	}

}
