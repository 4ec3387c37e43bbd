// Stand-in for the base mod's Race: a registered race with its creator-book details; a main race lists its sub-races.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;

public class Race implements ICharacterCreatorEntry {
    private final String name;
    private final boolean mainRace;
    private final List<RegistryObject<Race>> subRaces = new ArrayList<>();
    private boolean inBook = true;
    private boolean renderFeatures;

    public Race(String name, boolean mainRace) {
        this.name = name;
        this.mainRace = mainRace;
    }

    public String getName() {
        return this.name;
    }

    public boolean isMainRace() {
        return this.mainRace;
    }

    public Race addSubRace(RegistryObject<Race> subRace) {
        this.subRaces.add(subRace);
        return this;
    }

    public List<RegistryObject<Race>> getSubRaces() {
        return this.subRaces;
    }

    public boolean hasSubRaces() {
        return !this.subRaces.isEmpty();
    }

    /** The race's name as shown to players. */
    @Override
    public net.minecraft.network.chat.Component getLabel() {
        return net.minecraft.network.chat.Component.m_237113_(this.name);
    }

    /** The registered race with that id, or null. */
    @Nullable
    public static Race get(ResourceLocation id) {
        return WyRegistry.RACES.get().getValue(id);
    }

    /** Whether the race draws features of its own on its bearer's body. */
    public boolean hasRenderFeatures() {
        return this.renderFeatures;
    }

    public Race setRenderFeatures(boolean renderFeatures) {
        this.renderFeatures = renderFeatures;
        return this;
    }

    @Nullable
    private CharacterCreatorSelectionInfo bookInfo;

    /** The icon and order the race has in the creator book. */
    public Race setBookDetails(CharacterCreatorSelectionInfo info) {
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

    public Race setInBook(boolean inBook) {
        this.inBook = inBook;
        return this;
    }

    @Override
    @Nullable
    public ResourceLocation getRegistryName() {
        return WyRegistry.RACES.get().getKey(this);
    }
}
