package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.abilities.DomainAbility;
import com.garrezo.akumalib.api.abilities.IChargeInterruptible;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Interruption of an ability being <em>charged</em>: the charge stops and the ability never
 * launches. Two kinds of charge are handled: {@link ChargeComponent} and {@link DomainAbility},
 * which has its own stop. For a {@link ChargeComponent} charge, an {@link IChargeInterruptible}
 * ability is told on the server before the charge is force-stopped.
 */
public final class AkumaCharges {

    private AkumaCharges() {}

    /** Cancels the {@code ability} charge of {@code entity} if one is running. Returns true if there was one to cancel. */
    public static boolean interrupt(LivingEntity entity, IAbility ability) {
        if (entity == null || ability == null) return false;
        // A domain ability uses its own interruption and skips the charge component entirely.
        if (ability instanceof DomainAbility domain) return domain.interruptCharge(entity);
        var charge = ability.getComponent(ModAbilityComponents.CHARGE.get()).orElse(null);
        if (charge == null || !charge.isCharging()) return false;
        // The callback runs only on the server; the charge itself is stopped on both sides.
        if (ability instanceof IChargeInterruptible interruptible && !entity.m_9236_().m_5776_()) {
            interruptible.onChargeInterrupted(entity);
        }
        // Stopped after the callback, so the ability still sees itself charging while it reacts.
        charge.forceStopCharging(entity);
        return true;
    }
}
