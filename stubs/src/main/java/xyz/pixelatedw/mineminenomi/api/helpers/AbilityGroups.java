// Stand-in for the base mod's AbilityGroups: the ids of the fruits whose abilities form a group, the standalone groups of ability cores, and every group id (as ids and as strings, index-aligned).
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class AbilityGroups {
    private static final List<ResourceLocation> FRUIT_GROUPS = new ArrayList<>();
    private static final HashMap<ResourceLocation, Set<RegistryObject<? extends AbilityCore<?>>>> STANDLONE_GROUPS = new HashMap<>();
    private static final List<ResourceLocation> ALL_IDS = new ArrayList<>();
    private static final List<String> ALL_STRING_IDS = new ArrayList<>();

    public static void addFruitGroup(ResourceLocation fruit) {
        FRUIT_GROUPS.add(fruit);
        ALL_IDS.add(fruit);
        ALL_STRING_IDS.add(fruit.toString());
    }

    /** A group of the given ability cores under its own id, not tied to a fruit. */
    public static void addStandaloneGroup(ResourceLocation groupId, Set<RegistryObject<? extends AbilityCore<?>>> abilities) {
        STANDLONE_GROUPS.put(groupId, abilities);
        ALL_IDS.add(groupId);
        ALL_STRING_IDS.add(groupId.toString());
    }

    public static Set<ResourceLocation> getFruitGroups() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(FRUIT_GROUPS));
    }
}
