/*
 * Brackets MorphComponent.startMorph and stopMorph with head and tail hooks. The head records the
 * morph involved and the entity's bounding-box width, height and eye height as they are before the
 * change. The tail hands these to MorphTransitions.begin, with true for a start and false for a
 * stop. The pending morph is one field cleared at every head and consumed at every tail. A start
 * while already morphed, or a stop while not morphed, records nothing and so begins no transition.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.morph.MorphTransitions;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

/**
 * Starts a size transition whenever a morph is put on or taken off, from the
 * size the entity had before the change.
 */
@Mixin(MorphComponent.class)
public abstract class MorphComponentTransitionMixin {

    @Shadow
    public abstract boolean isMorphed();

    @Shadow
    public abstract MorphInfo getMorphInfo();

    /** The morph being put on or taken off */
    @Unique
    private MorphInfo akumalib$changing;

    /** The size the transition starts from, taken before the flip */
    @Unique
    private float akumalib$width;

    /**
     * Bounding-box height before the change.
     */
    @Unique
    private float akumalib$height;

    /**
     * Eye height before the change.
     */
    @Unique
    private float akumalib$eyes;

    /**
     * Must run before the original method changes the morph, because these readings are the
     * starting size of the transition.
     */
    @Unique
    private void akumalib$note(LivingEntity entity, MorphInfo morph) {
        akumalib$changing = morph;
        akumalib$width = entity.m_20205_();
        akumalib$height = entity.m_20206_();
        akumalib$eyes = entity.m_20192_();
    }

    /**
     * Takes and clears the pending morph in one step, so a tail never reuses a morph from an
     * earlier call; with none pending it returns without starting anything.
     */
    @Unique
    private void akumalib$begin(LivingEntity entity, boolean into) {
        MorphInfo morph = akumalib$changing;
        akumalib$changing = null;
        if (morph == null) return;

        MorphTransitions.begin(entity, morph, into, akumalib$width, akumalib$height, akumalib$eyes);
    }

    @Inject(method = "startMorph", at = @At("HEAD"))
    private void akumalib$beforeStart(LivingEntity entity, MorphInfo morph, CallbackInfo ci) {
        // Clearing first drops anything left over from an earlier call that returned early or
        // threw before its tail hook.
        akumalib$changing = null;
        // Only a change from the unmorphed state starts a transition.
        if (!this.isMorphed()) akumalib$note(entity, morph);
    }

    @Inject(method = "startMorph", at = @At("TAIL"))
    private void akumalib$afterStart(LivingEntity entity, MorphInfo morph, CallbackInfo ci) {
        // TAIL runs after the morph is applied, at the method's final return; an early return
        // skips this hook, and the next head clears the leftover.
        akumalib$begin(entity, true);
    }

    @Inject(method = "stopMorph", at = @At("HEAD"))
    private void akumalib$beforeStop(LivingEntity entity, CallbackInfo ci) {
        // Same reset as at the head of startMorph.
        akumalib$changing = null;
        // Notes the morph being left.
        if (this.isMorphed()) akumalib$note(entity, this.getMorphInfo());
    }

    @Inject(method = "stopMorph", at = @At("TAIL"))
    private void akumalib$afterStop(LivingEntity entity, CallbackInfo ci) {
        // false marks the transition as leaving the morph; begin receives the sizes the entity had
        // while still morphed.
        akumalib$begin(entity, false);
    }
}
