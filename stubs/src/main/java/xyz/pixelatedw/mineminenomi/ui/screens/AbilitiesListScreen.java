// Stand-in for the base mod's AbilitiesListScreen: the list of a player's abilities by category; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AbilitiesListScreen extends Screen {
    public AbilitiesListScreen() {
        super(Component.m_237119_());
    }

    /** Draws an ability's tooltip: draws nothing. */
    public static void renderAbilityTooltip(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY,
            xyz.pixelatedw.mineminenomi.api.abilities.IAbility ability) {
    }
}
