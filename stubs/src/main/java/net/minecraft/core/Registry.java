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
    /** getHolderOrThrow(key) */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** wrapAsHolder: a direct holder of the value. */
    default Holder<T> m_263177_(T value) {
        ResourceLocation id = m_7981_(value);
        if (id != null) {
            Optional<Holder.Reference<T>> reference = m_203636_(ResourceKey.m_135785_(m_123023_(), id));
            if (reference.isPresent()) return reference.get();
        }
        return Holder.m_205709_(value);
    }

    /** getTag: the values in the tag, when any are known. */
    default Optional<java.util.List<Holder<T>>> m_203431_(net.minecraft.tags.TagKey<T> tag) {
        java.util.List<Holder<T>> held = new java.util.ArrayList<>();
        for (T value : this) {
            Holder<T> holder = m_263177_(value);
            if (holder.m_203656_(tag)) held.add(holder);
        }
        return held.isEmpty() ? Optional.empty() : Optional.of(held);
    }
}
