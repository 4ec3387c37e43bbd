// Stand-in for the base mod's PlayerStatsScreen: the player-stats book screen; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PlayerStatsScreen extends Screen {
    public PlayerStatsScreen() {
        super(Component.m_237119_());
    }
}
