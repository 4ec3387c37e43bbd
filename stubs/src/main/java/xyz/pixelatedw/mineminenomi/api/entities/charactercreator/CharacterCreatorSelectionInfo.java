// Stand-in for the base mod's CharacterCreatorSelectionInfo: the icon and order of an entry in the character creator book.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import net.minecraft.resources.ResourceLocation;

public class CharacterCreatorSelectionInfo {
    private final ResourceLocation icon;
    private final int order;

    public CharacterCreatorSelectionInfo(ResourceLocation icon, int order) {
        this.icon = icon;
        this.order = order;
    }

    public ResourceLocation getIcon() {
        return this.icon;
    }

    public int getOrder() {
        return this.order;
    }

    private final java.util.List<java.util.function.Supplier<xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?>>> topAbilities = new java.util.ArrayList<>();
    private final java.util.List<java.util.function.Supplier<xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?>>> bottomAbilities = new java.util.ArrayList<>();

    /** The abilities shown at the top of the entry's page. */
    public java.util.List<java.util.function.Supplier<xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?>>> getTopAbilities() {
        return this.topAbilities;
    }

    /** The abilities shown at the bottom of the entry's page. */
    public java.util.List<java.util.function.Supplier<xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?>>> getBottomAbilities() {
        return this.bottomAbilities;
    }
}
