package com.garrezo.akumalib.client.firstperson;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

/**
 * Resolves which ability overlay, if any, coats the entity's first-person arm or leg,
 * and draws such coatings.
 */
public final class ArmCoating {

    private ArmCoating() {}

    /** The first arm or limb overlay shown by an equipped ability, or empty if none. */
    public static Optional<AbilityOverlay> onMainArm(LivingEntity entity) {
        // Read once, before the stream, so every overlay is judged against the same black-leg
        // state.
        boolean blackLeg = isBlackLeg(entity);
        // An entity without the ability capability yields empty, not an error.
        return AbilityCapability.get(entity).map(cap ->
                cap.getEquippedAbilities().stream()
                        .filter(Objects::nonNull)
                        .map(ability -> ability.getComponent(ModAbilityComponents.SKIN_OVERLAY.get()).flatMap(h ->
                                h.getShownOverlay(AbilityOverlay.OverlayPart.LIMB, AbilityOverlay.OverlayPart.ARM)))
                        .filter(Optional::isPresent).map(Optional::get)
                        // A limb coating only counts for the arm when the entity is not a black leg;
                        // an arm coating always does.
                        .filter(o -> o.getOverlayPart() == AbilityOverlay.OverlayPart.ARM
                                || (o.getOverlayPart() == AbilityOverlay.OverlayPart.LIMB && !blackLeg))
                        .findFirst())
                .orElse(Optional.empty());
    }

    /**
     * The coating for the limb used in first person: for a black leg the first limb or leg
     * overlay shown, otherwise the same as {@link #onMainArm}.
     */
    public static Optional<AbilityOverlay> onNailedLimb(LivingEntity entity) {
        // Only a black leg takes the leg path; every other entity gets exactly the arm result.
        if (!isBlackLeg(entity)) return onMainArm(entity);
        // Unlike onMainArm, no part filter follows: the first LIMB or LEG overlay wins, in
        // equipped-ability order.
        return AbilityCapability.get(entity).map(cap ->
                cap.getEquippedAbilities().stream()
                        .filter(Objects::nonNull)
                        .map(ability -> ability.getComponent(ModAbilityComponents.SKIN_OVERLAY.get()).flatMap(h ->
                                h.getShownOverlay(AbilityOverlay.OverlayPart.LIMB, AbilityOverlay.OverlayPart.LEG)))
                        .filter(Optional::isPresent).map(Optional::get)
                        .findFirst())
                .orElse(Optional.empty());
    }

    /** {@code true} when {@code arm} is the main arm and it is coated. */
    public static boolean isCoated(LivingEntity entity, HumanoidArm arm) {
        // Both conditions must hold, so the off arm is never reported as coated even when a
        // coating exists.
        return entity.m_5737_() == arm && onMainArm(entity).isPresent();
    }

    /** Whether {@code entity} is a black leg. */
    public static boolean isBlackLeg(LivingEntity entity) {
        // Entities without the stats capability count as not black leg.
        return EntityStatsCapability.get(entity).map(IEntityStats::isBlackLeg).orElse(false);
    }

    /** Draw a coating over {@code part} from its overlay (nothing if it has no texture). */
    public static void coat(ModelPart part, AbilityOverlay overlay, PoseStack stack, MultiBufferSource buffer, int light) {
        // The texture is read twice; an overlay without a texture draws nothing at all rather than
        // a tinted untextured part.
        if (overlay.getTexture() != null) {
            coat(part, overlay.getTexture(), overlay.getColor(), stack, buffer, light);
        }
    }

    /**
     * Draw {@code part} with the ability hand render type using {@code texture}, tinted by {@code color}
     * with an alpha of at least 0.9.
     */
    public static void coat(ModelPart part, ResourceLocation texture, Color color, PoseStack stack, MultiBufferSource buffer, int light) {
        // The render type is built per texture, so each coating texture gets its own buffer.
        VertexConsumer consumer = buffer.m_6299_(ModRenderTypes.getAbilityHand(texture));
        // Alpha is clamped to at least 0.9, so a colour with alpha 0 still draws at 0.9 and a
        // coating can never turn fully see-through; e.g. alpha 128 gives max(0.9, 0.502) = 0.9.
        part.m_104306_(stack, consumer, light, OverlayTexture.f_118083_,
                color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f,
                Math.max(0.9f, color.getAlpha() / 255f));
    }
}
