/*
 * One head injection covers thirteen Mine render layers at once, since they all share the same
 * render signature. Before a layer draws anything, IdleLayers.nothingToDraw is asked about the
 * entity, and a true answer cancels the whole call. Priority 500 is below the Mixin default of
 * 1000.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.IdleLayers;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.AwakeningSmokeLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.BodyCoatingLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.MobEffectLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.PartialMorphFeaturesLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.RacialFeaturesLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.abilities.AbareHimatsuriLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.abilities.CandleLockLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.abilities.CycloneTempoLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.abilities.DoruBallLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.abilities.EleclawLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.abilities.GomuDawnWhipLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.abilities.SpiralEffectLayer;

/**
 * Skips these Mine layers for an entity whenever {@link IdleLayers} says they
 * have nothing to draw for it.
 */
@Mixin(value = {
        BodyCoatingLayer.class,
        MobEffectLayer.class,
        AuraLayer.class,
        AwakeningSmokeLayer.class,
        SpiralEffectLayer.class,
        RacialFeaturesLayer.class,
        PartialMorphFeaturesLayer.class,
        CycloneTempoLayer.class,
        AbareHimatsuriLayer.class,
        GomuDawnWhipLayer.class,
        DoruBallLayer.class,
        CandleLockLayer.class,
        EleclawLayer.class
}, remap = false, priority = 500)
public abstract class IdleLayersMixin {

    // The class-level remap is off for Mine's own names, but this method's name and descriptor use
    // vanilla types, so remapping is turned back on for this one injection. Cancellable is needed
    // for info.cancel below.
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V",
            at = @At("HEAD"), cancellable = true, remap = true)
    private void akumalib$nothingToDraw(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            LivingEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
            float netHeadYaw, float headPitch, CallbackInfo info) {
        // This check runs on every call of every listed layer, once for each entity being
        // rendered.
        if (IdleLayers.nothingToDraw(entity)) {
            // Cancelling at the head of a void method returns before the layer touches the pose
            // stack or the buffers.
            info.cancel();
        }
    }
}
