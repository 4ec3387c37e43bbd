package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.BaseModClientState;
import com.garrezo.akumalib.config.BaseModClientFixes;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.morph.HumanoidMorphModel;

/**
 * Adjusts the attack animation of Mine's humanoid morph model while a partial
 * morph is being drawn: the attack time the animation started with is put back
 * before the stats lookup, and the main arm gets a small extra tilt when the
 * main hand holds something.
 */
@Mixin(value = HumanoidMorphModel.class, remap = false)
public abstract class HumanoidMorphModelMixin {

    /** The attack time the animation started with. */
    @Unique
    private float akumalib$copiedAttackTime;

    /** Remembers the attack time before the animation runs. */
    @Inject(method = "setupAttackAnimation(Lnet/minecraft/world/entity/LivingEntity;FF)V", at = @At("HEAD"))
    private void akumalib$keepCopied(LivingEntity entity, float ageInTicks, float partialTicks, CallbackInfo info) {
        // Taken at the head, before the animation body can change the model's attack time.
        this.akumalib$copiedAttackTime = ((HumanoidModel<?>) (Object) this).f_102608_;
    }

    /** Puts the remembered attack time back before the stats lookup, while a partial morph is drawn. */
    @Inject(method = "setupAttackAnimation(Lnet/minecraft/world/entity/LivingEntity;FF)V",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/data/entity/stats/EntityStatsCapability;get(Lnet/minecraft/world/entity/LivingEntity;)Ljava/util/Optional;"))
    private void akumalib$putCopiedBack(LivingEntity entity, float ageInTicks, float partialTicks, CallbackInfo info) {
        // Both flags must be set; otherwise the attack time is left as the animation changed it.
        if (BaseModClientFixes.clientState && BaseModClientState.drawingPartialMorph) {
            ((HumanoidModel<?>) (Object) this).f_102608_ = this.akumalib$copiedAttackTime;
        }
    }

    /** With something in the main hand, tilts the main arm a little further. */
    @Inject(method = "setupAttackAnimation(Lnet/minecraft/world/entity/LivingEntity;FF)V", at = @At("TAIL"))
    private void akumalib$noHeldItemTilt(LivingEntity entity, float ageInTicks, float partialTicks, CallbackInfo info) {
        // Returns early unless both flags are set and the main hand holds something; an empty main
        // hand gets no extra tilt.
        if (!BaseModClientFixes.clientState || !BaseModClientState.drawingPartialMorph || entity.m_21205_().m_41619_()) return;
        // The mixin is merged into the morph model, so this double cast reaches the vanilla
        // humanoid fields.
        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        (entity.m_5737_() == HumanoidArm.LEFT ? model.f_102812_ : model.f_102811_).f_104203_ += 0.15F;
    }
}
