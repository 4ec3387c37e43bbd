// Stand-in for the base mod's CharacterCreatorScreen: the character creator; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CharacterCreatorScreen extends Screen {
    public CharacterCreatorScreen() {
        super(Component.m_237119_());
    }
}
