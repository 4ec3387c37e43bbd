// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property: a named block state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    /** getName() */
    public String m_61708_() { return name; }

    /** getValueClass() */
    public Class<T> m_61709_() { return clazz; }

    /** getPossibleValues() */
    public abstract Collection<T> m_6908_();

    /** The value a fresh state gets: the first possible value. */
    public T firstValue() { return List.copyOf(m_6908_()).get(0); }

    @Override public String toString() { return name; }
}
