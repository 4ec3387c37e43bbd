// Stand-in for the base mod's ModItems: the base mod's items callers name, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final RegistryObject<Item> COLA = register("cola");
    public static final RegistryObject<Item> ULTRA_COLA = register("ultra_cola");
    public static final RegistryObject<Item> KEY = register("key");
    /** The Art of Weather's three Clima-Tacts. */
    public static final RegistryObject<Item> CLIMA_TACT = register("clima_tact");
    public static final RegistryObject<Item> PERFECT_CLIMA_TACT = register("perfect_clima_tact");
    public static final RegistryObject<Item> SORCERY_CLIMA_TACT = register("sorcery_clima_tact");
    /** A cannon's ammunition. */
    public static final RegistryObject<Item> CANNON_BALL = register("cannon_ball");

    private static RegistryObject<Item> register(String name) {
        return ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), name, () -> new Item(new Item.Properties()));
    }
}
