// Stand-in for the base mod's ModRaces: the base mod's races callers name, registered under mineminenomi; the mink and fishman races list their kinds.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

public class ModRaces {
    // Sub-races first, so the mink race can list them.
    public static final RegistryObject<Race> MINK_DOG = register("mink_dog", () -> new Race("Dog Mink", false));
    public static final RegistryObject<Race> MINK_LION = register("mink_lion", () -> new Race("Lion Mink", false));
    public static final RegistryObject<Race> MINK_BUNNY = register("mink_bunny", () -> new Race("Bunny Mink", false));

    public static final RegistryObject<Race> FISHMAN_SAWSHARK = register("fishman_sawshark", () -> new Race("Sawshark Fishman", false));
    public static final RegistryObject<Race> FISHMAN_RAY = register("fishman_ray", () -> new Race("Ray Fishman", false));
    public static final RegistryObject<Race> FISHMAN_GARFISH = register("fishman_garfish", () -> new Race("Garfish Fishman", false));

    public static final RegistryObject<Race> HUMAN = register("human", () -> new Race("Human", true));
    public static final RegistryObject<Race> FISHMAN = register("fishman",
            () -> new Race("Fishman", true).addSubRace(FISHMAN_SAWSHARK).addSubRace(FISHMAN_RAY).addSubRace(FISHMAN_GARFISH));
    public static final RegistryObject<Race> MINK = register("mink",
            () -> new Race("Mink", true).addSubRace(MINK_DOG).addSubRace(MINK_LION).addSubRace(MINK_BUNNY));
    public static final RegistryObject<Race> CYBORG = register("cyborg", () -> new Race("Cyborg", true));

    private static RegistryObject<Race> register(String id, Supplier<Race> race) {
        return ModEntries.register(WyRegistry.Keys.RACES, id, race);
    }
}
