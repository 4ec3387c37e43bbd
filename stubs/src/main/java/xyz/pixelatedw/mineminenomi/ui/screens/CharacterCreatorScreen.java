// Stand-in for the base mod's CharacterCreatorScreen: the character creator: side tabs (faction, race unless it was picked at random,
// style), arrows stepping the open page, sub-race arrows and the finish button; keeps what the open page shows (icon, labels, ability
// slots; the choices themselves are not kept here) and un-presses its side tabs on a tab change; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.init.i18n.ModI18n;
import xyz.pixelatedw.mineminenomi.ui.widget.AbilitySlotButton;
import xyz.pixelatedw.mineminenomi.ui.widget.BigArrowButton;
import xyz.pixelatedw.mineminenomi.ui.widget.BookSignSideButton;
import xyz.pixelatedw.mineminenomi.ui.widget.PlankButton;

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
    /** The arrows that step through sub-races (the sub-races are not kept here). */
    private BigArrowButton previousSubRaceButton;
    private BigArrowButton nextSubRaceButton;
    /** The entry of the open page the arrows are at. */
    private int selectedPage;

    public CharacterCreatorScreen() {
        this(false, false);
    }

    public CharacterCreatorScreen(boolean hasRandomizedRace, boolean allowSubRaceSelect) {
        super(Component.m_237119_());
        this.hasRandomizedRace = hasRandomizedRace;
        this.allowSubRaceSelect = allowSubRaceSelect;
    }

    /** init: the side tabs stacked left of the page, the page arrows, the sub-race arrows and the finish button */
    @Override
    protected void m_7856_() {
        int x = (this.f_96543_ - 256) / 2, y = (this.f_96544_ - 256) / 2;
        List<Component> tabs = this.hasRandomizedRace ? List.of(ModI18n.GUI_FACTION, ModI18n.GUI_STYLE)
                : List.of(ModI18n.GUI_FACTION, ModI18n.GUI_RACE, ModI18n.GUI_STYLE);
        for (int i = 0; i < tabs.size(); i++) {
            this.m_142416_(new BookSignSideButton(x - 110, y + 30 + 45 * i, 110, 35, tabs.get(i), button -> {
                this.resetButtonState();
                ((BookSignSideButton) button).setIsPressed(true);
                this.selectedPage = 0;
            }));
        }
        this.m_142416_(new BigArrowButton(x - 30, y + 110, 24, 36, Component.m_237113_("<"), button -> this.decreaseSelectedPage()));
        this.m_142416_(new BigArrowButton(x + 262, y + 110, 24, 36, Component.m_237113_(">"), button -> this.increaseSelectedPage()));
        this.previousSubRaceButton = this.m_142416_(new BigArrowButton(x + 60, y + 200, 24, 36, Component.m_237113_("<"), button -> {}));
        this.nextSubRaceButton = this.m_142416_(new BigArrowButton(x + 172, y + 200, 24, 36, Component.m_237113_(">"), button -> {}));
        this.m_142416_(new PlankButton(x + 88, y + 262, 80, 20, ModI18n.GUI_FINISH, button -> this.completeCreation()));
        this.tryToggleSubRaceButtons();
    }

    /** render: the widgets, then the open page's icon */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (this.icon != null) {
            this.drawCategoryIcon(graphics, this.icon, (this.f_96543_ - 256) / 2, (this.f_96544_ - 256) / 2, 1.0F);
        }
    }

    /** Draws the open page's icon at the page's corner: draws nothing. */
    private void drawCategoryIcon(GuiGraphics graphics, ResourceLocation texture, int x, int y, float scale) {
    }

    /** The right arrow: the open page's next entry. */
    private void increaseSelectedPage() {
        this.selectedPage++;
        this.tryToggleSubRaceButtons();
    }

    /** The left arrow: the open page's previous entry. */
    private void decreaseSelectedPage() {
        this.selectedPage--;
        this.tryToggleSubRaceButtons();
    }

    /** The sub-race arrows show while a sub-race may be picked. */
    private void tryToggleSubRaceButtons() {
        this.previousSubRaceButton.f_93624_ = this.allowSubRaceSelect;
        this.nextSubRaceButton.f_93624_ = this.allowSubRaceSelect;
    }

    /** The finish button: closes the creator (the base mod's packet with the choices is not simulated). */
    private void completeCreation() {
        this.m_7379_();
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
