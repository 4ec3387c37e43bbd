/*
 * Brackets Ability.dispatchUseEvents and Ability.tick with AbilityContext.open and
 * AbilityContext.close for the acting entity and ability.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;

/** Keeps the ability context open while an ability dispatches its use events or ticks. */
@Mixin(value = Ability.class, remap = false)
public abstract class AbilityContextMixin {

    @Inject(method = { "dispatchUseEvents", "tick" }, at = @At("HEAD"))
    private void akumalib$open(LivingEntity entity, CallbackInfo ci) {
        AbilityContext.open(entity, (Ability) (Object) this);
    }

    /**
     * At("RETURN") hooks normal returns only, so when either method throws, close is not reached.
     */
    @Inject(method = { "dispatchUseEvents", "tick" }, at = @At("RETURN"))
    private void akumalib$close(LivingEntity entity, CallbackInfo ci) {
        AbilityContext.close(entity);
    }
}
