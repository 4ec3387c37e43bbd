/*
 * Hooks the mod's living-damage handler so that one damage event is handled as one blow. At the
 * handler's head the per-blow state in HurtMathDamage is dropped, and then three wrapped calls
 * inside the same handler read or update that state. The addDamage wrap marks the source as filled
 * once the original addition is done. The damage-taken-components wrap may substitute an amount
 * from HurtMathDamage.take, and the boss-ceiling wrap asks HurtMathDamage.stepped. The last two
 * change behaviour only while BaseModFixes.combatChecks is on.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.HurtMathDamage;
import com.garrezo.akumalib.util.SharedSourceValues;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPBossEntity;
import xyz.pixelatedw.mineminenomi.handlers.EntityEventHandler;

/**
 * Everything {@code EntityEventHandler.onLivingDamage} runs belongs to one
 * blow; the per-blow state is reset at its start.
 */
@Mixin(value = EntityEventHandler.class, remap = false)
public abstract class EntityEventHandlerDamageMixin {

    /**
     * HEAD runs before any of the wrapped calls below in the same handler invocation, so take and
     * stepped are consulted only after this reset.
     */
    @Inject(method = "onLivingDamage", at = @At("HEAD"))
    private static void akumalib$newBlow(LivingDamageEvent event, CallbackInfo ci) {
        HurtMathDamage.forget();
    }

    /**
     * Marks the blow's source as filled once its damage has been added.
     */
    @WrapOperation(method = "onLivingDamage", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/api/damagesources/IDamageSourceHandler;addDamage(FLxyz/pixelatedw/mineminenomi/api/damagesources/IDamageSourceHandler$NuDamageValue;)V"))
    private static void akumalib$filled(IDamageSourceHandler handler, float amount,
                                        IDamageSourceHandler.NuDamageValue type, Operation<Void> original, LivingDamageEvent event) {
        // The original addition runs first, and the source is marked only afterwards, so the mark
        // is not set if addDamage throws.
        original.call(handler, amount, type);
        SharedSourceValues.filled(event.getSource());
    }

    @WrapOperation(method = "onLivingDamage", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/handlers/ability/ComponentsHandler;handleDamageTakenComponents(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/damagesource/DamageSource;FLxyz/pixelatedw/mineminenomi/api/abilities/components/DamageTakenComponent$DamageState;)F"))
    private static float akumalib$damageCounts(LivingEntity entity, DamageSource source, float damage,
                                         DamageTakenComponent.DamageState state, Operation<Float> original, LivingDamageEvent event) {
        // Only the DAMAGE state with combat checks on is altered. Any other state, or the switch
        // off, passes the call through with its own arguments.
        if (state != DamageTakenComponent.DamageState.DAMAGE || !BaseModFixes.combatChecks) return original.call(entity, source, damage, state);
        // A non-null result from take settles this call. Null falls through to recomputing from
        // the event.
        Float taken = HurtMathDamage.take(entity, source);
        if (taken != null) {
            // NaN leaves the amount to the original computation.
            return taken.isNaN() ? original.call(entity, source, damage, state) : taken;
        }

        // Run the components on the event's current damage and write the result back.
        float paid = original.call(entity, source, event.getAmount(), state);
        // The incoming damage argument is ignored in favour of the event's current amount. For
        // example, if the event holds 8 and the components halve it, paid is 4 and the event is
        // set to 4, so the event and the returned value agree.
        event.setAmount(paid);
        return paid;
    }

    /**
     * A blow that has already stepped past the boss's ceiling is given a ceiling of zero.
     */
    @WrapOperation(method = "onLivingDamage", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/entities/mobs/OPBossEntity;getDamageCeiling()F"))
    private static float akumalib$ceilingOnce(OPBossEntity boss, Operation<Float> original, LivingDamageEvent event) {
        // With combat checks off the boss's own ceiling is returned untouched. Otherwise a ceiling
        // of 50 becomes 0 once stepped reports true for this source. The cast unboxes the Float
        // that Operation returns.
        if (!BaseModFixes.combatChecks) return original.call(boss);
        return HurtMathDamage.stepped(boss, event.getSource()) ? 0f : (float) original.call(boss);
    }
}
