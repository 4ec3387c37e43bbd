// Stand-in for the base mod's AbilityTooltipsHelper: builders of common ability tooltip lines.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class AbilityTooltipsHelper {
    /** Adds the line naming the forms an ability needs. */
    public static void generateRequiredMorphTooltip(AbilityTooltip tooltip, RegistryObject<MorphInfo>[] morphs) {
    }
}
