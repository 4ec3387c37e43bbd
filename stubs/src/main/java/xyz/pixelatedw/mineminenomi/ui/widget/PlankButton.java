// Stand-in for the base mod's PlankButton: the wooden plank button of the stats screen; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PlankButton extends Button {
    public PlankButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
