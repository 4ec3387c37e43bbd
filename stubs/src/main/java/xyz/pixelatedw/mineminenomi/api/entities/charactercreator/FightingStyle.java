// Stand-in for the base mod's FightingStyle: a registered fighting style; it may be left out of the creator book.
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
