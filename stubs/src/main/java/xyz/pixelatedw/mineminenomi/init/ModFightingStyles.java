// Stand-in for the base mod's ModFightingStyles: the base mod's fighting styles, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public class ModFightingStyles {
    public static final RegistryObject<FightingStyle> SWORDSMAN = register("swordsman", "Swordsman");
    public static final RegistryObject<FightingStyle> SNIPER = register("sniper", "Sniper");
    public static final RegistryObject<FightingStyle> BRAWLER = register("brawler", "Brawler");

    private static RegistryObject<FightingStyle> register(String id, String name) {
        return ModEntries.register(WyRegistry.Keys.FIGHTING_STYLES, id, () -> new FightingStyle(name));
    }
}
