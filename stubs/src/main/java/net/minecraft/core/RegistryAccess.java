// Stand-in for Minecraft 1.20.1's net.minecraft.core.RegistryAccess: the registries of a world, by registry key.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    /** The shared access the levels use; the host adds its registries. */
    public static final RegistryAccess f_243945_ = new RegistryAccess();

    static {
        // Every world has the structure, jigsaw pool, placed feature and biome registries (the pools and biomes filled from the data
        // packs by RegistryDataLoader; the others empty here).
        f_243945_.add(new MappedRegistry<>(net.minecraft.core.registries.Registries.f_256944_));
        f_243945_.add(new MappedRegistry<>(net.minecraft.core.registries.Registries.f_256948_));
        f_243945_.add(new MappedRegistry<>(net.minecraft.core.registries.Registries.f_256988_));
        f_243945_.add(new MappedRegistry<>(net.minecraft.core.registries.Registries.f_256952_));
    }

    private final Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();

    /** Adds (or replaces) a registry under its own key. */
    public <T> void add(Registry<T> registry) {
        registries.put(registry.m_123023_(), registry);
    }

    /** registries() (SRG id a guess): every registry held, with its key */
    public Stream<RegistryEntry<?>> m_206193_() {
        return registries.values().stream().map(RegistryAccess::entry);
    }

    private static <T> RegistryEntry<T> entry(Registry<T> registry) {
        return new RegistryEntry<>(registry.m_123023_(), registry);
    }

    /** A registry and its key. */
    public record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
    }

    /** registry(key) */
    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.ofNullable((Registry<E>) registries.get(key));
    }

    /** registryOrThrow(key) */
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** lookupOrThrow(key): an empty lookup when the registry was never added */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> HolderLookup.RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = this.<T>m_6632_(key).orElseGet(() -> new MappedRegistry<>((ResourceKey) key));
        return registry.m_255303_();
    }
}
