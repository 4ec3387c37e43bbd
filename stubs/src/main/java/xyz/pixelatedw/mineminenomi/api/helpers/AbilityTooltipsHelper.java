// Stand-in for the base mod's AbilityTooltipsHelper: builders of common ability tooltip lines.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class AbilityTooltipsHelper {
    /** An empty line. */
    public static final net.minecraft.network.chat.Component NEW_LINE = net.minecraft.network.chat.Component.m_237113_("");

    /** Adds the line naming the forms an ability needs. */
    public static void generateRequiredMorphTooltip(AbilityTooltip tooltip, RegistryObject<MorphInfo>[] morphs) {
    }
}
