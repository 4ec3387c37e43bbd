// Stand-in helper for the base mod's registrations: the base mod is taken as already loaded, so its entries go straight into their registries under "mineminenomi".
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntries {
    public static final String MODID = "mineminenomi";

    private ModEntries() {
    }

    /** Puts the value in the registry of that key now, and returns its handle. */
    public static <T, I extends T> RegistryObject<I> register(ResourceKey<? extends Registry<T>> key, String name, Supplier<I> value) {
        ResourceLocation id = new ResourceLocation(MODID, name);
        ForgeRegistry.of(key).register(id, value.get());
        return RegistryObject.create(id, key);
    }
}
