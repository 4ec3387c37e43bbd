// Stand-in for the base mod's AbilitySlotButton: a slot showing an ability on a screen; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class AbilitySlotButton extends Button {
    public AbilitySlotButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
