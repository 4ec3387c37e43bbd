// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.DisplayInfo: an advancement's title and description.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public class DisplayInfo {
    private final Component title;
    private final Component description;

    public DisplayInfo(Component title, Component description) {
        this.title = title;
        this.description = description;
    }

    /** getTitle */
    public Component m_14977_() {
        return title;
    }

    /** getDescription */
    public Component m_14985_() {
        return description;
    }
}
