// Stand-in for the base mod's ModArmors: the four marine uniform pieces, registered under mineminenomi as plain items.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModArmors {
    public static final RegistryObject<Item> MARINE_HEAD = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "marine_head", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MARINE_CHEST = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "marine_chest", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MARINE_LEGS = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "marine_legs", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MARINE_FEET = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "marine_feet", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BANDANA = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "bandana", () -> new xyz.pixelatedw.mineminenomi.items.armors.ModArmorItem(new Item.Properties()));

    public static class Client {
        /** The armour model each clothing item is worn with. */
        public static final java.util.Map<Item, net.minecraft.client.model.HumanoidModel<?>> ARMOR_MODELS = new java.util.HashMap<>();
    }
}
