// Stand-in for the base mod's CharacterCreatorScreen: the character creator; keeps what the open page shows (icon, labels, ability slots) and un-presses its side tabs on a tab change; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.ui.widget.AbilitySlotButton;
import xyz.pixelatedw.mineminenomi.ui.widget.BigArrowButton;
import xyz.pixelatedw.mineminenomi.ui.widget.BookSignSideButton;

public class CharacterCreatorScreen extends Screen {
    /** Whether the race was already picked at random (read by the mod's accessor mixin). */
    private final boolean hasRandomizedRace;
    /** Whether a sub-race may be picked (read by the mod's accessor mixin). */
    private final boolean allowSubRaceSelect;
    /** The icon of the selected entry on the open page. */
    private ResourceLocation icon;
    /** The name of the selected entry on the open page. */
    private Component label = Component.m_237119_();
    /** The name of the selected sub-race. */
    private Component subRaceLabel = Component.m_237119_();
    /** The ability slots the open page shows. */
    private final List<AbilitySlotButton> abilitySlots = new ArrayList<>();
    /** The arrows that step through sub-races; made by the base mod's init, which is not simulated. */
    private BigArrowButton previousSubRaceButton;
    private BigArrowButton nextSubRaceButton;

    public CharacterCreatorScreen() {
        this(false, false);
    }

    public CharacterCreatorScreen(boolean hasRandomizedRace, boolean allowSubRaceSelect) {
        super(Component.m_237119_());
        this.hasRandomizedRace = hasRandomizedRace;
        this.allowSubRaceSelect = allowSubRaceSelect;
    }

    /** Un-presses every side tab and clears the ability slots, before another tab opens its page. */
    private void resetButtonState() {
        for (GuiEventListener child : this.m_6702_()) {
            if (child instanceof BookSignSideButton tab) {
                tab.setIsPressed(false);
            }
        }
        this.abilitySlots.clear();
    }
}
