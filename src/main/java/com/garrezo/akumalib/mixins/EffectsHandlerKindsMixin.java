/*
 * Changes how EffectsHandler recognises and handles effect kinds. The instanceof checks in
 * applyHandcuffs and in linking and unlinking effects with passengers are widened through
 * EffectKinds.is, whatever the config says. Every other hook depends on BaseModFixes.effectKinds.
 * unlockHandcuffs and damageDehydrationEffect are replaced entirely by EffectKinds. The shader,
 * ability and spread hooks, and damageHandcuffs, run EffectKinds work first and then let the
 * original run. The swing speed result is passed through EffectKinds.swingSpeed. With the flag
 * off, only the widened checks differ from the original behaviour.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.EffectKinds;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.effects.ILinkedEffect;
import xyz.pixelatedw.mineminenomi.api.effects.ITransmisibleByTouchEffect;
import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.handlers.entity.EffectsHandler;

@Mixin(value = EffectsHandler.class, remap = false)
public abstract class EffectsHandlerKindsMixin {

    /* ---------------- applyHandcuffs instanceof HandcuffedEffect ---------------- */

    @WrapOperation(
            method = "applyHandcuffs",
            constant = @Constant(classValue = HandcuffedEffect.class))
    private static boolean akumalib$handcuffed(Object kind, Operation<Boolean> original) {
        // The original handcuff test runs first, and EffectKinds.is is asked only when it fails.
        return original.call(kind) || EffectKinds.is(kind, HandcuffedEffect.class);
    }

    /* ---------------- tryLinkEffectsWithPassangers ---------------- */

    @WrapOperation(
            method = "tryLinkEffectsWithPassangers",
            constant = @Constant(classValue = ILinkedEffect.class))
    private static boolean akumalib$linkedOrTouching(Object kind, Operation<Boolean> original) {
        // Anything already accepted as a linked effect, by the original test or by EffectKinds, is
        // linked without looking at touch transmission.
        if (original.call(kind) || EffectKinds.is(kind, ILinkedEffect.class)) {
            return true;
        }
        // Once EffectKinds.is reports the touch-transmissible kind, the object is treated as an
        // ITransmisibleByTouchEffect. The effect then links only if isTransmisibleByTouch returns
        // true for it.
        if (EffectKinds.is(kind, ITransmisibleByTouchEffect.class)) {
            return ((ITransmisibleByTouchEffect) kind).isTransmisibleByTouch();
        }
        // An effect that is neither linked nor touch-transmissible is never linked to passengers.
        return false;
    }

    /* ---------------- tryUnlinkEffectsWithPassangers ---------------- */

    @WrapOperation(
            method = "tryUnlinkEffectsWithPassangers",
            constant = @Constant(classValue = ILinkedEffect.class))
    private static boolean akumalib$linked(Object kind, Operation<Boolean> original) {
        // Unlike the link check, there is no touch-transmissible branch here. Only kinds that pass
        // the ILinkedEffect test are unlinked.
        return original.call(kind) || EffectKinds.is(kind, ILinkedEffect.class);
    }

    /* ---------------- unlockHandcuffs ---------------- */

    @Inject(method = "unlockHandcuffs", at = @At("HEAD"), cancellable = true)
    private static void akumalib$unlock(LivingEntity entity, LivingEntity target, CallbackInfo ci) {
        // The hook cancels before delegating, so the original unlockHandcuffs body never runs and
        // EffectKinds.unlockHandcuffs does all the work.
        if (!BaseModFixes.effectKinds) return;
        ci.cancel();
        EffectKinds.unlockHandcuffs(entity, target);
    }

    /* ---------------- damageDehydrationEffect ---------------- */

    @Inject(method = "damageDehydrationEffect", at = @At("HEAD"), cancellable = true)
    private static void akumalib$dehydration(LivingEntity entity, ItemStack stack, CallbackInfo ci) {
        // As with unlocking, cancelling first means only EffectKinds.damageDehydrationEffect acts
        // on the entity and the stack.
        if (!BaseModFixes.effectKinds) return;
        ci.cancel();
        EffectKinds.damageDehydrationEffect(entity, stack);
    }

    /* ---------------- damageHandcuffs ---------------- */

    @Inject(method = "damageHandcuffs", at = @At("HEAD"))
    private static void akumalib$damageHandcuffs(LivingEntity entity, float damage, CallbackInfo ci) {
        // This hook is not cancellable. EffectKinds.damageHandcuffs runs first, and the original
        // damageHandcuffs then runs with the same damage value.
        if (!BaseModFixes.effectKinds) return;
        EffectKinds.damageHandcuffs(entity, damage);
    }

    /* ---------------- applySwingSpeedEffects ---------------- */

    @ModifyReturnValue(method = "applySwingSpeedEffects", at = @At("RETURN"))
    private static float akumalib$swingSpeed(float original, @Local(argsOnly = true) LivingEntity entity) {
        // The original method's result is the starting value that EffectKinds.swingSpeed adjusts.
        if (!BaseModFixes.effectKinds) return original;
        return EffectKinds.swingSpeed(entity, original);
    }

    /* ---------------- applyScreenShader / removeScreenShader ---------------- */

    @Inject(method = "applyScreenShader", at = @At("HEAD"))
    private static void akumalib$addShader(LivingEntity entity, MobEffectInstance effect, CallbackInfo ci) {
        // One EffectKinds method serves both shader hooks. true means the shader is being applied
        // and false means it is being removed. The original body runs afterwards in both cases.
        if (!BaseModFixes.effectKinds) return;
        EffectKinds.screenShader(entity, effect, true);
    }

    @Inject(method = "removeScreenShader", at = @At("HEAD"))
    private static void akumalib$removeShader(LivingEntity entity, MobEffectInstance effect, CallbackInfo ci) {
        if (!BaseModFixes.effectKinds) return;
        EffectKinds.screenShader(entity, effect, false);
    }

    /* ---------------- disableAbilitiesEffect / enableAbilitiesEffect ---------------- */

    @Inject(method = "disableAbilitiesEffect", at = @At("HEAD"))
    private static void akumalib$disable(LivingEntity entity, MobEffectInstance effect, CallbackInfo ci) {
        // Disabling and enabling share EffectKinds.disableAbilities. true is passed when disabling
        // and false when enabling, and the original method runs afterwards.
        if (!BaseModFixes.effectKinds) return;
        EffectKinds.disableAbilities(entity, effect, true);
    }

    @Inject(method = "enableAbilitiesEffect", at = @At("HEAD"))
    private static void akumalib$enable(LivingEntity entity, MobEffectInstance effect, CallbackInfo ci) {
        if (!BaseModFixes.effectKinds) return;
        EffectKinds.disableAbilities(entity, effect, false);
    }

    /* ---------------- trySpreadProximityEffect ---------------- */

    @Inject(method = "trySpreadProximityEffect", at = @At("HEAD"))
    private static void akumalib$spread(LivingEntity target, MobEffectInstance effect, CallbackInfo ci) {
        // EffectKinds.spread runs before the original trySpreadProximityEffect, which still runs
        // afterwards.
        if (!BaseModFixes.effectKinds) return;
        EffectKinds.spread(target, effect);
    }
}
