/*
 * Brackets each swing of the component with AbilityContext.open and close, so the component's
 * ability is registered with AbilityContext while the swing runs.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SwingTriggerComponent;

/**
 * Opens {@link AbilityContext} for the component's ability for the length of a swing.
 */
@Mixin(value = SwingTriggerComponent.class, remap = false)
public abstract class SwingTriggerContextMixin {
    @Inject(method = "swing", at = @At("HEAD"))
    private void akumalib$open(LivingEntity entity, CallbackInfo info) {
        // The cast through Object lets the mixin call AbilityComponent.getAbility on this
        // instance. open receives the swinging entity and that ability.
        AbilityContext.open(entity, ((AbilityComponent) (Object) this).getAbility());
    }

    @Inject(method = "swing", at = @At("RETURN"))
    private void akumalib$close(LivingEntity entity, CallbackInfo info) {
        // A RETURN hook does not run if swing throws, so close is skipped in that case.
        AbilityContext.close(entity);
    }
}
