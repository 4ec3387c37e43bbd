package com.garrezo.akumalib.util;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DashComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Queries on an entity's abilities: whether one is running, whether one is unlocked, and a shared
 * way to end a dash.
 */
public final class Techniques {

    private Techniques() {
    }

    /** Whether {@code entity} has {@code ability} equipped and its continuous component is running. */
    public static boolean isRunning(LivingEntity entity, AbilityCore<?> ability) {
        // Only an equipped ability is checked. An ability that is unlocked but not equipped is
        // never reported as running.
        var playing = AbilityCapability.get(entity)
                .map(a -> a.getEquippedAbility(ability))
                .orElse(null);
        // An ability without a continuous component counts as not running.
        return playing != null && playing.getComponent(ModAbilityComponents.CONTINUOUS.get())
                .map(ContinuousComponent::isContinuous).orElse(false);
    }

    /** Whether {@code player} has {@code ability} unlocked, equipped or not. */
    public static boolean holds(LivingEntity player, AbilityCore<?> ability) {
        // Entities without the ability capability report false.
        return AbilityCapability.get(player)
                .map(a -> a.hasUnlockedAbility(ability))
                .orElse(false);
    }

    /** Ends a dash by issuing a zero-strength, zero-tick timed dash. */
    public static void endDash(DashComponent dash, LivingEntity player) {
        // The dash is overwritten rather than stopped directly, so any remaining dash time is cut
        // to zero.
        dash.timedDashXZ(player, 0F, 0);
    }
}
