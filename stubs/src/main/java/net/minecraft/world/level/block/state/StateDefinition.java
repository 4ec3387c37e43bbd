// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.StateDefinition: the owner's properties and a factory for its states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new java.util.HashMap<>();
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.factory = factory;
    }

    /** The single state with these property values (states with equal values are the same object). */
    public S stateOf(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = new LinkedHashMap<>(values);
        S s = states.get(key);
        if (s == null) {
            // States are made on first request and cached, while the game builds every combination
            // when the definition is created.
            s = factory.apply(owner, java.util.Collections.unmodifiableMap(key));
            states.put(key, s);
        }
        return s;
    }

    /** any(): the state with every property at its first value. */
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.firstValue());
        return stateOf(values);
    }

    public O m_61091_() { return owner; }

    /** getProperties() */
    public Collection<Property<?>> m_61092_() { return properties; }

    /** getProperty(name) */
    @Nullable public Property<?> m_61081_(String name) {
        for (Property<?> p : properties) if (p.m_61708_().equals(name)) return p;
        return null;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /** add(properties...) */
        public Builder<O, S> m_61104_(Property<?>... props) {
            // A repeated property is skipped silently, where the game's builder throws on a
            // duplicate property name.
            for (Property<?> p : props) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        /** create(factory) */
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
