/*
 * Rewrites the third float argument of renderShadow, its shadow size, for living entities only. A
 * body morph replaces the size with its own shadow size; unless size scaling is suspended, the
 * result is then multiplied by the outside-form scale and, when no devil fruit morph is active, by
 * the morph's standing dimension f_20378_ over 1.8.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.PlayerBodyMorphs;
import com.garrezo.akumalib.util.BaseModGuards;
import com.garrezo.akumalib.util.SizeScale;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

// Sizes the shadow of living entities by their body morph, their size scale
// and, outside a devil fruit morph, their morph's standing height.
@Mixin(EntityRenderDispatcher.class)
public abstract class EntityShadowSizeMixin {

    @ModifyVariable(method = "renderShadow", at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private static float akumalib$grownShadow(float shadowSize, PoseStack poseStack, MultiBufferSource buffers,
            Entity entity, float opacity, float partialTicks, LevelReader level) {
        // Entities that are not living keep the size the renderer passed in.
        if (!(entity instanceof LivingEntity living)) {
            return shadowSize;
        }
        MorphInfo morph = PlayerBodyMorphs.morph(living);
        if (morph != null) {
            shadowSize = morph.getShadowSize();
        }
        // A suspended entity still gets the morph's shadow size but none of the scaling below.
        if (SizeScale.isSuspended(living)) {
            return shadowSize;
        }
        // Example: morph shadow 0.5, outside-form scale 1.5 and a standing value of 3.6 give 0.5 ×
        // 1.5 × 2 = 1.5.
        shadowSize *= SizeScale.outsideForm(living);
        // An entity without the devil fruit capability counts as having no morph, so the height
        // ratio still applies.
        if (!DevilFruitCapability.get(living).map(df -> df.getCurrentMorph().isPresent()).orElse(false)) {
            // When BaseModGuards returns no dimensions the size is left as scaled so far.
            EntityDimensions dimensions = BaseModGuards.morphDimensions(living, Pose.STANDING);
            if (dimensions != null)
                shadowSize *= dimensions.f_20378_ / 1.8F; // relative to the player's standing height
        }
        return shadowSize;
    }
}
