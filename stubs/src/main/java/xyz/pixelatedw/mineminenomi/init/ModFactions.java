// Stand-in for the base mod's ModFactions: the base mod's factions, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;

public class ModFactions {
    public static final RegistryObject<Faction> PIRATE = register("pirate", "Pirate");
    public static final RegistryObject<Faction> MARINE = register("marine", "Marine");
    public static final RegistryObject<Faction> BOUNTY_HUNTER = register("bounty_hunter", "Bounty Hunter");
    public static final RegistryObject<Faction> REVOLUTIONARY_ARMY = register("revolutionary_army", "Revolutionary Army");
    public static final RegistryObject<Faction> WORLD_GOVERNMENT = register("world_government", "World Government");
    public static final RegistryObject<Faction> CIVILIAN = register("civilian", "Civilian");

    private static RegistryObject<Faction> register(String id, String name) {
        return ModEntries.register(WyRegistry.Keys.FACTIONS, id, () -> new Faction(name));
    }
}
