// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: keeps entries in insertion order, one registry
// per registry key for the whole process (of(key)).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    /** The registry of that key, made on first use. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }

    /** The registry of that key, or null when none was made. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> find(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.get(key);
    }

    /** Every registry key known, in the order the registries were made. */
    public static List<ResourceKey<?>> keys() {
        synchronized (REGISTRIES) {
            return List.copyOf(REGISTRIES.keySet());
        }
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public synchronized void register(ResourceLocation name, V value) {
        // No lock exists in this stub, so a value is accepted at any time, unlike Forge, whose
        // registry throws once it is frozen.
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + getRegistryName());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value of " + name + " already registered as " + byValue.get(value));
        byName.put(name, value);
        byValue.put(value, name);
    }

    private final Map<V, net.minecraft.core.Holder.Reference<V>> holders = new IdentityHashMap<>();

    @Override
    public synchronized java.util.Optional<net.minecraft.core.Holder<V>> getHolder(V value) {
        ResourceLocation name = byValue.get(value);
        if (name == null) return java.util.Optional.empty();
        return java.util.Optional.of(holders.computeIfAbsent(value, v -> new net.minecraft.core.Holder.Reference<>(ResourceKey.m_135785_(key, name), v)));
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation name) {
        return byName.containsKey(name);
    }

    @Override
    public synchronized boolean containsValue(V value) {
        return byValue.containsKey(value);
    }

    @Override
    public synchronized V getValue(ResourceLocation name) {
        return byName.get(name);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byName.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return List.copyOf(byName.values());
    }

    @Override
    public synchronized Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        byName.forEach((n, v) -> out.add(Map.entry(ResourceKey.m_135785_(key, n), v)));
        return out;
    }

    @Override
    public synchronized boolean isEmpty() {
        return byName.isEmpty();
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + "]";
    }
}
