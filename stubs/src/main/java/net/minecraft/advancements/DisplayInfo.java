// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.DisplayInfo: an advancement's title and description.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.network.chat.Component;

public class DisplayInfo {
    private final Component title;
    private final Component description;

    public DisplayInfo(Component title, Component description) {
        this.title = title;
        this.description = description;
    }

    /** fromJson (SRG id a guess): the title and description; icon, frame and the rest are not kept here */
    public static DisplayInfo m_14981_(JsonObject json) {
        Component title = Component.Serializer.m_130691_(json.get("title"));
        Component description = Component.Serializer.m_130691_(json.get("description"));
        if (title == null || description == null) throw new JsonSyntaxException("Both title and description must be set");
        return new DisplayInfo(title, description);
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
