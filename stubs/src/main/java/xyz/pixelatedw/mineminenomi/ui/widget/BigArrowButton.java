// Stand-in for the base mod's BigArrowButton: a large arrow button; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class BigArrowButton extends Button {
    public BigArrowButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
