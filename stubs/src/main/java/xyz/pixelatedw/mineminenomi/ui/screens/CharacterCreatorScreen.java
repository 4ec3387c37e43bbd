// Stand-in for the base mod's CharacterCreatorScreen: the character creator; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CharacterCreatorScreen extends Screen {
    /** Whether the race was already picked at random (read by the mod's accessor mixin). */
    private final boolean hasRandomizedRace;
    /** Whether a sub-race may be picked (read by the mod's accessor mixin). */
    private final boolean allowSubRaceSelect;

    public CharacterCreatorScreen() {
        this(false, false);
    }

    public CharacterCreatorScreen(boolean hasRandomizedRace, boolean allowSubRaceSelect) {
        super(Component.m_237119_());
        this.hasRandomizedRace = hasRandomizedRace;
        this.allowSubRaceSelect = allowSubRaceSelect;
    }
}
