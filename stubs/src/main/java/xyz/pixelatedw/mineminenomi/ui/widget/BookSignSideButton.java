// Stand-in for the base mod's BookSignSideButton: a side tab button of a book-like screen that keeps whether it is pressed; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class BookSignSideButton extends Button {
    private boolean isPressed;

    public BookSignSideButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }

    public void setIsPressed(boolean pressed) {
        this.isPressed = pressed;
    }

    public boolean isPressed() {
        return this.isPressed;
    }
}
