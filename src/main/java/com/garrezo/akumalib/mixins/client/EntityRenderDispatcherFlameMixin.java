/*
 * Runs at the head of every entity render, before the original draws anything. It first clears
 * FormFlames.drawnFor so that a mark left by another entity never suppresses the wrong flame. It
 * then draws the flame itself only for burning living entities that have a morph renderer.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.FormFlames;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.helpers.MorphsHelper;

/**
 * For a burning entity rendered through a morph, draws the flame at the morph renderer's offset and
 * marks the entity in {@link FormFlames} so the regular flame is skipped for this render.
 */
@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherFlameMixin {

    @Shadow
    private void m_114453_(PoseStack poseStack, MultiBufferSource bufferSource, Entity entity) {
    }

    @Inject(method = "render", at = @At("HEAD"))
    private <E extends Entity> void akumalib$formFlame(E entity, double x, double y, double z, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo ci) {
        FormFlames.drawnFor = null;
        // This call happens while drawnFor is null, so the Entity mixin's suppression cannot hide
        // the real value here.
        if (!(entity instanceof LivingEntity living) || !entity.m_6051_()) {
            return;
        }
        EntityRenderer morph = MorphsHelper.Client.getMorphRenderer(living);
        if (morph == null) {
            return;
        }
        Vec3 renderOffset = morph.m_7860_(living, partialTick);
        poseStack.m_85836_();
        // The morph's offset is added to the camera-relative position passed in, so the flame sits
        // where the morph body is drawn.
        poseStack.m_85837_(x + renderOffset.m_7096_(), y + renderOffset.m_7098_(), z + renderOffset.m_7094_());
        // renderFlame turns the flame to the dispatcher's own camera orientation.
        this.m_114453_(poseStack, bufferSource, entity);
        poseStack.m_85849_();
        // The mark is set last so that the original render, which runs next, skips its own flame
        // for this entity.
        FormFlames.drawnFor = entity;
    }

}
