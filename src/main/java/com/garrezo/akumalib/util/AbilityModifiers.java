/*
 * Finds the ability core behind an attribute modifier. Explicit marks from mark are kept in a
 * static concurrent map and always take priority. Failing that, coreOf scans the entity's equipped
 * and passive abilities for a stat-change component whose modifier for that attribute has the same
 * id. Nothing here removes a mark, so marks last for the life of the class.
 */
package com.garrezo.akumalib.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Resolves which ability core an attribute modifier belongs to.
 */
public final class AbilityModifiers {
    /** Modifier id → the ability core it was explicitly marked with. */
    private static final Map<UUID, Supplier<? extends AbilityCore<?>>> MARKED = new ConcurrentHashMap<>();

    private AbilityModifiers() {
    }

    /** Marks the modifier with the given id as belonging to the supplied ability core. */
    public static void mark(UUID id, Supplier<? extends AbilityCore<?>> core) {
        // Marking the same id again replaces the earlier supplier.
        MARKED.put(id, core);
    }

    /**
     * The ability core this modifier belongs to: a marked core first, otherwise the equipped or passive ability
     * whose stat-change component holds a modifier with the same id for this attribute, or {@code null}.
     */
    @Nullable
    public static AbilityCore<?> coreOf(LivingEntity entity, Attribute attribute, AttributeModifier modifier) {
        Supplier<? extends AbilityCore<?>> marked = MARKED.get(modifier.m_22209_());
        // The supplier is only called at lookup time, not when the mark is made.
        if (marked != null) return marked.get();

        IAbilityData props = AbilityCapability.get(entity).orElse(null);
        // An entity with no ability data can only match through a mark.
        if (props == null) return null;

        for (IAbility ability : props.getEquippedAndPassiveAbilities()) {
            ChangeStatsComponent changeStats = ability.getComponent(ModAbilityComponents.CHANGE_STATS.get()).orElse(null);
            // Matched by modifier id.
            var hit = changeStats == null ? null : changeStats.getModifiers().get(attribute);
            // Each component yields at most one pair per attribute, and its right side is the
            // modifier compared. The first matching ability in iteration order wins.
            if (hit != null && hit.getRight().m_22209_().equals(modifier.m_22209_())) {
                return ability.getCore();
            }
        }
        return null;
    }
}
