// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent: posted on the mod bus once per registry; entries
// given to register(...) go into that registry. fireAll posts it for every known registry, vanilla order first.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    /** Vanilla registries, in the order the game fills them. */
    private static final List<String> VANILLA_ORDER = List.of("sound_event", "fluid", "mob_effect", "block", "enchantment",
            "entity_type", "item", "potion", "particle_type", "block_entity_type", "menu", "recipe_type", "recipe_serializer",
            "attribute", "feature", "structure_type", "structure_piece", "structure_placement", "placement_modifier_type",
            "worldgen/density_function_type", "worldgen/biome_source", "worldgen/chunk_generator", "creative_mode_tab");

    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return ForgeRegistry.of((ResourceKey) registryKey);
    }

    /** Registers the supplied value under name when this event is for that registry. */
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key == registryKey) ForgeRegistry.of(key).register(name, valueSupplier.get());
    }

    /** Posts one RegisterEvent per known registry on the bus: vanilla ones in game order, then the rest. */
    public static void fireAll(IEventBus bus) {
        Set<ResourceKey<?>> order = new LinkedHashSet<>();
        List<ResourceKey<?>> known = ForgeRegistry.keys();
        for (String name : VANILLA_ORDER) {
            for (ResourceKey<?> k : known) {
                if (k.m_135782_().equals(new ResourceLocation("minecraft", name))) order.add(k);
            }
        }
        order.addAll(known);
        for (ResourceKey<?> k : new ArrayList<>(order)) bus.post(new RegisterEvent((ResourceKey) k));
    }
}
