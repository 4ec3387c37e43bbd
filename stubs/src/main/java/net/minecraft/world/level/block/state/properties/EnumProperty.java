// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.EnumProperty: a property over (some) constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    /** create(name, class) */
    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }

    @Override public Collection<T> m_6908_() { return values; }
}
