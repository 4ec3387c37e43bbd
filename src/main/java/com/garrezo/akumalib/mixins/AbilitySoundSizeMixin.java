package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.SizeSounds;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Mixin {@code @Mixin(Ability.class)} sobre {@code use}/{@code tick}: marca la
 * habilidad en curso en {@link SizeSounds} al entrar y la limpia al salir.
 */
@Mixin(value = Ability.class, remap = false)
public abstract class AbilitySoundSizeMixin {

    /**
     * Every use or tick opens a sizing context for this ability and entity.
     */
    @Inject(method = { "use", "tick" }, at = @At("HEAD"))
    private void akumalib$from(LivingEntity entity, CallbackInfo ci) {
        SizeSounds.begin(entity, (IAbility) this);
    }

    /**
     * The RETURN pairs with the HEAD hook, so the context closes on normal exit. An exception
     * skips end.
     */
    @Inject(method = { "use", "tick" }, at = @At("RETURN"))
    private void akumalib$done(LivingEntity entity, CallbackInfo ci) {
        SizeSounds.end();
    }
}
