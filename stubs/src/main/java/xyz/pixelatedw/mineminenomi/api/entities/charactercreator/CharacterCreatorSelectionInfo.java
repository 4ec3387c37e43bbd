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
}
