package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.garrezo.akumalib.client.race.LongBodies;
import com.garrezo.akumalib.client.race.LongLimbs;
import com.garrezo.akumalib.config.BaseModClientFixes;
import com.garrezo.akumalib.events.client.SizeRenderEvents;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps {@code LivingEntityRenderer.render}: lends a long body model for the
 * entity's current body shape and fits it, records which humanoid model parts
 * are visible when rendering starts and restores them when it returns, and
 * gives back the size changes of {@link SizeRenderEvents}.
 */
@Mixin(value = LivingEntityRenderer.class)
public abstract class LivingEntityRendererPartsMixin<T extends LivingEntity, M extends EntityModel<T>> {

    /** The part visibility bits of every render call in progress, as a stack for nested renders. */
    private static int[] akumalib$shown = new int[8];

    /**
     * The count of renders in progress, and the next free slot in the visibility stack.
     */
    private static int akumalib$depth;

    /** The renderer's own model while a lent one is in its place. */
    @Unique
    private M akumalib$ownBody;

    @Shadow
    protected M f_115290_;

    /** Swaps in a long body model when the entity has a body shape and the model is humanoid. */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"))
    private void akumalib$lendBody(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // A null shape means no long body applies, and the renderer's own model is kept.
        AkumaBody.Shape copied = LongBodies.current(entity);
        // A model that is already lent is not swapped again, so the own model saved on the outer
        // call is not overwritten.
        if (copied == null || this.akumalib$ownBody != null) return;
        // Only humanoid models can be lent a long body; any other model is left in place.
        if (!(this.f_115290_ instanceof HumanoidModel<?> own)) return;
        // A null result leaves the own model in place and records nothing to restore.
        HumanoidModel<?> mine = LongBodies.lend(own, copied);
        if (mine != null) {
            this.akumalib$ownBody = this.f_115290_;
            this.f_115290_ = (M) mine;
        }
    }

    /** Scales a long body model to its shape's fit right after the renderer's own scale. */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;scale(Lnet/minecraft/world/entity/LivingEntity;Lcom/mojang/blaze3d/vertex/PoseStack;F)V",
                    shift = At.Shift.AFTER))
    private void akumalib$fitBody(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // Only a lent long-body model is fitted; the renderer's own model keeps vanilla's scale.
        if (!(this.f_115290_ instanceof LongLimbs.LongModel longBody)) return;
        AkumaBody.Shape body = longBody.limbs().shape;
        float fit = body.fit();
        // Scales uniformly on all three axes, so proportions stay while the size changes.
        poseStack.m_85841_(fit, fit, fit);
        // Offsets the body by its leg length past vanilla's 12 pixels
        poseStack.m_252880_(0.0F, -(body.leg() - 12.0F) / 16.0F, 0.0F);
    }

    /** Puts the renderer's own model back after a lent one was drawn. */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("RETURN"))
    private void akumalib$ownBody(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // Only a lent model is put back; a render that lent nothing leaves the model alone.
        if (this.akumalib$ownBody != null) {
            this.f_115290_ = this.akumalib$ownBody;
            this.akumalib$ownBody = null;
        }
    }

    /** Records which parts of a humanoid model are visible, or -1 when there is nothing to record. */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"))
    private void akumalib$noteParts(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // The stack doubles when full, for example from 8 slots to 16, so deep nesting keeps room.
        if (akumalib$depth == akumalib$shown.length) {
            akumalib$shown = Arrays.copyOf(akumalib$shown, akumalib$depth * 2);
        }
        // One slot is pushed for every render, even when -1 is recorded, so each pop at return
        // matches its own push.
        akumalib$shown[akumalib$depth++] = BaseModClientFixes.clientState && this.f_115290_ instanceof HumanoidModel<?> humanoid ? akumalib$read(humanoid) : -1;
    }

    /** Restores the part visibility recorded when this render call started. */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("RETURN"))
    private void akumalib$giveBackParts(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // A return with no recorded push is skipped, so the depth never drops below zero.
        if (akumalib$depth == 0) return;
        int shown = akumalib$shown[--akumalib$depth];
        // A -1 slot, or a model that is no longer humanoid, restores nothing.
        if (shown == -1 || !(this.f_115290_ instanceof HumanoidModel<?> humanoid)) return;
        // Bit n of the mask holds the visibility of part n. For example 0b101 means parts 0 and 2
        // are shown.
        for (int part = akumalib$count(humanoid) - 1; part >= 0; part--) {
            boolean visible = (shown & (1 << part)) != 0;
            akumalib$part(humanoid, part).f_104207_ = visible;
        }
    }

    /** Hands the entity's render back to {@link SizeRenderEvents} when drawing is done. */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("RETURN"))
    private void akumalib$giveBackSize(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo info) {
        // Runs at every return of render, pairing with the size change made for this entity.
        SizeRenderEvents.giveBack(entity, poseStack);
    }

    /**
     * Packs part visibility into an int, one bit per part; 12 parts fit in the low bits.
     */
    private static int akumalib$read(HumanoidModel<?> model) {
        int shown = 0;
        for (int part = akumalib$count(model) - 1; part >= 0; part--) {
            if (akumalib$part(model, part).f_104207_) shown |= 1 << part;
        }
        return shown;
    }

    /** Player models have five overlay parts on top of the seven humanoid ones. */
    private static int akumalib$count(HumanoidModel<?> model) {
        // Both counts stay within the 12 cases of the part switch below.
        return model instanceof PlayerModel<?> ? 12 : 7;
    }

    /**
     * A part index of 7 or more is valid only for a player model; it casts to PlayerModel.
     */
    private static ModelPart akumalib$part(HumanoidModel<?> model, int part) {
        return switch (part) {
            case 0 -> model.f_102808_;
            case 1 -> model.f_102809_;
            case 2 -> model.f_102810_;
            case 3 -> model.f_102811_;
            case 4 -> model.f_102812_;
            case 5 -> model.f_102813_;
            case 6 -> model.f_102814_;
            case 7 -> ((PlayerModel<?>) model).f_103378_;
            case 8 -> ((PlayerModel<?>) model).f_103375_;
            case 9 -> ((PlayerModel<?>) model).f_103374_;
            case 10 -> ((PlayerModel<?>) model).f_103377_;
            // Index 11 and anything higher map to the last player part.
            default -> ((PlayerModel<?>) model).f_103376_;
        };
    }
}
