// Stand-in for the base mod's AbilityGroups: the ids of the fruits whose abilities form a group.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class AbilityGroups {
    private static final Set<ResourceLocation> FRUIT_GROUPS = Collections.synchronizedSet(new LinkedHashSet<>());

    public static void addFruitGroup(ResourceLocation fruit) {
        FRUIT_GROUPS.add(fruit);
    }

    public static Set<ResourceLocation> getFruitGroups() {
        return Collections.unmodifiableSet(FRUIT_GROUPS);
    }
}
