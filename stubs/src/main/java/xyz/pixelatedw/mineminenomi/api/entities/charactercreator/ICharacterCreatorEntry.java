// Stand-in for the base mod's ICharacterCreatorEntry: an entry (faction, race, fighting style) of the character creator.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface ICharacterCreatorEntry {
    /** The entry's id in its registry, or null while it is not registered. */
    @Nullable
    ResourceLocation getRegistryName();
}
