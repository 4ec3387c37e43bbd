// Stand-in for the base mod's ICharacterCreatorEntry: an entry (faction, race, fighting style) of the character creator.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface ICharacterCreatorEntry extends Comparable<ICharacterCreatorEntry> {
    /** The entry's name as shown to players. */
    net.minecraft.network.chat.Component getLabel();

    /** The entry's icon and order in the creator book, or null when it has none. */
    @Nullable
    default CharacterCreatorSelectionInfo getSelectionInfo() {
        return null;
    }

    /** Whether the entry is shown in the creator book. */
    default boolean isInBook() {
        return true;
    }

    /** The entry's place in the creator book: its selection order, or last when it has none. */
    default int getBookOrder() {
        CharacterCreatorSelectionInfo info = getSelectionInfo();
        return info == null ? Integer.MAX_VALUE : info.getOrder();
    }

    /** Book order: entries by their book order, those without one last. */
    @Override
    default int compareTo(ICharacterCreatorEntry other) {
        return Integer.compare(getBookOrder(), other.getBookOrder());
    }
    /** The entry's id in its registry, or null while it is not registered. */
    @Nullable
    ResourceLocation getRegistryName();
}
