// Stand-in for the base mod's FightingStyle: a registered fighting style with its creator-book details; it may be left out of the book.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;

public class FightingStyle implements ICharacterCreatorEntry {
    private final String name;
    private boolean inBook = true;

    public FightingStyle(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Nullable
    private CharacterCreatorSelectionInfo bookInfo;

    /** The icon and order the style has in the creator book. */
    public FightingStyle setBookDetails(CharacterCreatorSelectionInfo info) {
        this.bookInfo = info;
        return this;
    }

    @Override
    @Nullable
    public CharacterCreatorSelectionInfo getSelectionInfo() {
        return this.bookInfo;
    }

    @Override
    public int getBookOrder() {
        return this.bookInfo == null ? Integer.MAX_VALUE : this.bookInfo.getOrder();
    }

    public boolean isInBook() {
        return this.inBook;
    }

    /** The style's name as shown to players. */
    @Override
    public net.minecraft.network.chat.Component getLabel() {
        return net.minecraft.network.chat.Component.m_237113_(this.name);
    }

    /** The registered fighting style with that id, or null. */
    @Nullable
    public static FightingStyle get(ResourceLocation id) {
        return WyRegistry.FIGHTING_STYLES.get().getValue(id);
    }

    public FightingStyle setInBook(boolean inBook) {
        this.inBook = inBook;
        return this;
    }

    @Override
    @Nullable
    public ResourceLocation getRegistryName() {
        return WyRegistry.FIGHTING_STYLES.get().getKey(this);
    }
}
