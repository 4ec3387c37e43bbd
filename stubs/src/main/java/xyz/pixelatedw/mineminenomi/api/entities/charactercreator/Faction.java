// Stand-in for the base mod's Faction: a registered faction with its book details and flag colour.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;

/**
 * Keeps a faction's name, book details and flag colour; getSelectionInfo returns the same book
 * details, and both id lookups go through the faction registry.
 */
public class Faction implements ICharacterCreatorEntry {
    private final String name;
    @Nullable
    private CharacterCreatorSelectionInfo bookDetails;
    private int flagBackgroundColor;

    public Faction(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /** The faction's name as shown to players. */
    public Component getLabel() {
        return Component.m_237113_(this.name);
    }

    public Faction setBookDetails(CharacterCreatorSelectionInfo details) {
        this.bookDetails = details;
        return this;
    }

    @Nullable
    public CharacterCreatorSelectionInfo getBookDetails() {
        return this.bookDetails;
    }

    @Override
    @Nullable
    public CharacterCreatorSelectionInfo getSelectionInfo() {
        return this.bookDetails;
    }

    /** The registered faction with that id, or null. */
    @Nullable
    public static Faction get(ResourceLocation id) {
        return WyRegistry.FACTIONS.get().getValue(id);
    }

    public Faction setFlagBackgroundColor(int color) {
        this.flagBackgroundColor = color;
        return this;
    }

    public int getFlagBackgroundColor() {
        return this.flagBackgroundColor;
    }

    @Override
    @Nullable
    public ResourceLocation getRegistryName() {
        return WyRegistry.FACTIONS.get().getKey(this);
    }
}
