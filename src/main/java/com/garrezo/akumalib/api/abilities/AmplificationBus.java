package com.garrezo.akumalib.api.abilities;

import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Flips a group of abilities onto their amplified face in one call.
 */
public final class AmplificationBus {

    /**
     * Static helpers only.
     */
    private AmplificationBus() { }

    /**
     * Amplifies, or drops back to normal, every ability among the given suppliers the caster has equipped.
     * <p>
     * Abilities the caster doesn't have equipped, or that aren't amplifiable, are skipped.
     */
    @SafeVarargs
    public static void push(LivingEntity entity, boolean amplified,
            Supplier<? extends AbilityCore<?>>... cores) {
        // Null entity or array is a no-op, not an error.
        if (entity == null || cores == null) {
            return;
        }

        // An entity without ability data has nothing equipped, so there is nothing to flip.
        IAbilityData data = AbilityCapability.get(entity).orElse(null);
        if (data == null) {
            return;
        }

        for (Supplier<? extends AbilityCore<?>> supplier : cores) {
            if (supplier == null) {
                // Null suppliers are skipped so one gap doesn't abort the rest.
                continue;
            }

            AbilityCore<?> core = supplier.get();
            // Only equipped instances are changed; unequipped abilities and null cores give null
            // and fail the instanceof check.
            IAbility ability = core == null ? null : data.getEquippedAbility(core);
            if (ability instanceof IAmplifiableAbility personal) {
                personal.setAmplified(entity, amplified);
            }
        }
    }
}
