package com.garrezo.akumalib.api.abilities;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

/**
 * Marks an ability whose wielder fights with bladed hands.
 */
public interface IBladedHandsAbility {

    /**
     * @param entity the wielder
     * @return {@code true} while the bladed hands are usable.
     */
    boolean hasBladedHands(LivingEntity entity);

    /**
     * Returns {@code true} when {@code entity} has any equipped ability implementing this interface
     * with bladed hands currently usable.
     */
    static boolean isActive(LivingEntity entity) {
        // False when the entity has no ability capability; true if any single equipped ability
        // reports usable bladed hands.
        return AbilityCapability.get(entity)
                .map(props -> props.getEquippedAbilities().stream()
                        .anyMatch(ability -> ability instanceof IBladedHandsAbility bladed
                                && bladed.hasBladedHands(entity)))
                .orElse(false);
    }
}
