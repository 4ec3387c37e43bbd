/*
 * Cancels two Entity queries at their head for living entities that VanishEffects.hides reports as
 * hidden: isInvisible is forced to true and canSpawnSprintParticle to false. Both are gated by
 * BaseModFixes.effectKinds; with the switch off, and for non-living entities, the vanilla answers
 * stand.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.VanishEffects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes living entities hidden by a vanish effect invisible and stops their sprint particles.
 */
@Mixin(Entity.class)
public abstract class EntityVanishMixin {

    /**
     * Only a true answer is ever forced here. An entity not hidden falls through to the original
     * method, including invisibility from other causes.
     */
    @Inject(method = "isInvisible", at = @At("HEAD"), cancellable = true)
    private void akumalib$vanished(CallbackInfoReturnable<Boolean> cir) {
        if (!BaseModFixes.effectKinds) return;
        if ((Object) this instanceof LivingEntity entity && VanishEffects.hides(entity, false)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "canSpawnSprintParticle", at = @At("HEAD"), cancellable = true)
    private void akumalib$noTrail(CallbackInfoReturnable<Boolean> cir) {
        if (!BaseModFixes.effectKinds) return;
        // The flag passed here is true, unlike the false used for isInvisible, so the two hooks
        // can answer differently for the same entity.
        if ((Object) this instanceof LivingEntity entity && VanishEffects.hides(entity, true)) {
            cir.setReturnValue(false);
        }
    }
}
