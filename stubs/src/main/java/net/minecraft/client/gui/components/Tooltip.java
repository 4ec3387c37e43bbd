// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.Tooltip: holds its message.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Carries no narration text, unlike the game's tooltip.
 */
public final class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    /** create */
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }

    public Component getMessage() {
        return message;
    }
}
