/*
 * Creates a custom registry of `Profession` entries named "akumalib:professions", using a
 * `DeferredRegister` owned by "akumalib". `register(bus)` has to be called with the mod's event
 * bus so that `makeRegistry` can build the registry. The lookup methods all read through the
 * `REGISTRY` supplier, so they depend on that registry already existing.
 */
package com.garrezo.akumalib.api.professions;

import java.util.Collection;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

/** The profession registry. */
public final class AkumaProfessionRegistry {

    public static final ResourceKey<Registry<Profession>> KEY =
            ResourceKey.m_135788_(new ResourceLocation("akumalib", "professions"));

    private static final DeferredRegister<Profession> OWNER = DeferredRegister.create(KEY, "akumalib");

    /** The live profession registry. */
    public static final Supplier<IForgeRegistry<Profession>> REGISTRY = OWNER.makeRegistry(RegistryBuilder::new);

    private AkumaProfessionRegistry() {}

    /** Binds the registry to an event bus. */
    public static void register(IEventBus bus) {
        OWNER.register(bus);
    }

    @Nullable
    public static Profession get(ResourceLocation id) {
        // Returns null when no profession is registered under the id.
        return REGISTRY.get().getValue(id);
    }

    @Nullable
    public static ResourceLocation getId(Profession profession) {
        // Returns null for a profession that was never registered.
        return REGISTRY.get().getKey(profession);
    }

    public static Collection<Profession> all() {
        return REGISTRY.get().getValues();
    }
}
