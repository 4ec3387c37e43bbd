// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: a named handle filled once its registry
// receives the entry.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    /** A handle for that entry of that registry. */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey) {
        return new RegistryObject<>(name, registryKey);
    }

    /** A handle for that entry of that registry. */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    void fill(T value) {
        this.value = value;
    }

    /**
     * Unlike Forge, whose RegistryObject is filled when its registry is updated, this stub looks
     * the entry up in ForgeRegistry on first use and keeps it once found.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private T lookup() {
        if (value == null) {
            ForgeRegistry registry = ForgeRegistry.find((ResourceKey) registryKey);
            if (registry != null) value = (T) registry.getValue(name);
        }
        return value;
    }

    @Override
    public T get() {
        T v = lookup();
        if (v == null) throw new NullPointerException("Registry Object not present: " + name);
        return v;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey) registryKey, name);
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
