// Stand-in for Minecraft 1.20.1's net.minecraft.core.MappedRegistry: a writable registry keeping entries by id in insertion order.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Indexes each entry's reference by id in insertion order and by value identity; register keeps
 * both maps in step.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Adds (or replaces) the entry with that id. */
    @SuppressWarnings("unchecked")
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        // Minecraft's register takes a ResourceKey and a Lifecycle and throws once the registry is
        // frozen; this registry never freezes.
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_((ResourceKey<Registry<T>>) key, id), value);
        Holder.Reference<T> old = byId.put(id, ref);
        if (old != null) byValue.remove(old.m_203334_());
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    public Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        return Optional.ofNullable(byId.get(k.m_135782_()));
    }

    @Override
    public HolderLookup.RegistryLookup<T> m_255303_() {
        return new HolderLookup.RegistryLookup<>() {
            @Override
            public ResourceKey<? extends Registry<? extends T>> m_254879_() {
                return key;
            }

            @Override
            public Stream<Holder.Reference<T>> m_214062_() {
                return byId.values().stream();
            }

            @Override
            public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) {
                return m_203636_(k);
            }
        };
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::m_203334_).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
