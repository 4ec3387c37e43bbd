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
    public static final RegistryObject<AkumaNoMiItem> YAMI_YAMI_NO_MI = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "yami_yami_no_mi",
            () -> new AkumaNoMiItem(new Item.Properties(), FruitType.LOGIA, 3, List.of(xyz.pixelatedw.mineminenomi.abilities.yami.AbsorbedBlocksAbility.INSTANCE, xyz.pixelatedw.mineminenomi.abilities.yami.BlackHoleAbility.INSTANCE)));
    public static final RegistryObject<AkumaNoMiItem> YOMI_YOMI_NO_MI = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "yomi_yomi_no_mi",
            () -> new AkumaNoMiItem(new Item.Properties(), FruitType.PARAMECIA, 2, List.of()));
    public static final RegistryObject<AkumaNoMiItem> KAGE_KAGE_NO_MI = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "kage_kage_no_mi",
            () -> new AkumaNoMiItem(new Item.Properties(), FruitType.PARAMECIA, 2, List.of()));
    public static final RegistryObject<AkumaNoMiItem> SABI_SABI_NO_MI = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "sabi_sabi_no_mi",
            () -> new AkumaNoMiItem(new Item.Properties(), FruitType.PARAMECIA, 1, List.of(xyz.pixelatedw.mineminenomi.abilities.sabi.RustTouchAbility.INSTANCE)));
    public static final RegistryObject<AkumaNoMiItem> ITO_ITO_NO_MI = ModEntries.register(ForgeRegistries.ITEMS.getRegistryKey(), "ito_ito_no_mi",
            () -> new AkumaNoMiItem(new Item.Properties(), FruitType.PARAMECIA, 2, List.of()));
}
