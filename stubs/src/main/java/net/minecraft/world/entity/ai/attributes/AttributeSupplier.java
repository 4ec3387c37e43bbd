// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeSupplier: the attributes (with base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    AttributeSupplier(Map<Attribute, Double> bases) {
        this.bases = Map.copyOf(bases);
    }

    /** builder */
    public static Builder m_22244_() {
        return new Builder();
    }

    /** getBaseValue */
    public double m_22245_(Attribute attribute) {
        Double base = bases.get(attribute);
        // The message names the attribute by its toString, which is its description id, where
        // Minecraft prints its registry key.
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return base;
    }

    /** createInstance(onDirty, attribute) */
    @Nullable
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        Double base = bases.get(attribute);
        if (base == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22100_(base);
        return instance;
    }

    Map<Attribute, Double> bases() {
        return bases;
    }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();
        private boolean built;

        public Builder() {
        }

        public Builder(AttributeSupplier from) {
            bases.putAll(from.bases);
        }

        /** add(attribute): with its default value */
        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        /** add(attribute, base value) */
        public Builder m_22268_(Attribute attribute, double base) {
            if (built) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
            bases.put(attribute, base);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            built = true;
            return new AttributeSupplier(bases);
        }
    }
}
