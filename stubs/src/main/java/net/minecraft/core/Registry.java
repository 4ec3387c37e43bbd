// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry: entries by id, with reverse lookup and holders.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** key: the key of this registry */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey(value) */
    ResourceLocation m_7981_(T value);

    /** get(id) */
    T m_7745_(ResourceLocation id);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** getHolder(key) */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** asLookup */
    HolderLookup.RegistryLookup<T> m_255303_();

    /** register(registry, id, value): adds the value to a writable registry and returns it */
    static <V, T extends V> T m_122961_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
