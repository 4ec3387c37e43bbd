/*
 * Routes Mine Mine no Mi hurt math through HurtMathDamage, but only while
 * BaseModFixes.combatChecks is on. At the start of handleHurtMath, HurtMathDamage.dealing is given
 * the entity and the damage source. Later, the float held in local slot 3 is passed through
 * HurtMathDamage.through at one specific load. When the flag is off, both hooks leave the method
 * unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.HurtMathDamage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.entity.AttributesHandler;

@Mixin(value = AttributesHandler.class, remap = false)
public abstract class AttributesHandlerDamageMixin {

    /**
     * The hook runs at HEAD, so dealing is called before any of handleHurtMath's own damage steps
     * run.
     */
    @Inject(method = "handleHurtMath", at = @At("HEAD"))
    private static void akumalib$dealing(DamageSource source, LivingEntity entity, float amount, CallbackInfo ci) {
        if (BaseModFixes.combatChecks) HurtMathDamage.dealing(entity, source);
    }

    /**
     * ordinal = 3 targets the fourth load of local slot 3. require = 0 means that if no such load
     * exists, the injection is quietly skipped and the hurt math runs unchanged.
     */
    @ModifyVariable(
            method = "handleHurtMath",
            at = @At(value = "LOAD", ordinal = 3),
            index = 3,
            require = 0)
    private static float akumalib$damageStep(float damage, DamageSource source, LivingEntity entity, float amount) {
        return BaseModFixes.combatChecks
                ? HurtMathDamage.through(entity, source, damage)
                : damage;
    }
}
