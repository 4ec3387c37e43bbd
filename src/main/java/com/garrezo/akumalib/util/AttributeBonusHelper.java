package com.garrezo.akumalib.util;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** Adds, replaces and removes attribute modifiers that use a fixed UUID. */
public final class AttributeBonusHelper {

    private AttributeBonusHelper() {

    }

    /** Adds a modifier with a fixed UUID; no-op if the attribute is missing or the modifier is already present. */
    public static void add(LivingEntity entity, Attribute attribute, UUID uuid, String name, double amount,
            AttributeModifier.Operation operation) {
        AttributeInstance instance = entity.m_21051_(attribute);
        // A present UUID keeps its old amount; use setTransient to change it.
        if (instance == null || instance.m_22111_(uuid) != null) {
            return;
        }
        instance.m_22125_(new AttributeModifier(uuid, name, amount, operation));
    }

    /**
     * Replaces (or removes, when {@code amount} is 0) the transient modifier with a fixed UUID.
     */
    public static void setTransient(LivingEntity entity, Attribute attribute, UUID uuid, String name,
            double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        // Removes first so a changed amount replaces the old modifier instead of colliding with
        // its UUID.
        instance.m_22120_(uuid);
        if (amount != 0.0) {
            instance.m_22118_(new AttributeModifier(uuid, name, amount, operation));
        }
    }

    /** Removes the modifier with the given UUID if present. */
    public static void remove(LivingEntity entity, Attribute attribute, UUID uuid) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        // Checked first so removing an absent UUID is a plain no-op.
        if (instance.m_22111_(uuid) != null) {
            instance.m_22120_(uuid);
        }
    }
}
