// Stand-in for the base mod's ModFruits: the devil fruits callers name, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModFruits {
    public static final RegistryObject<AkumaNoMiItem> HITO_HITO_NO_MI = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "hito_hito_no_mi",
            () -> new AkumaNoMiItem(new Item.Properties(), FruitType.ZOAN, 1, List.of()));
}
