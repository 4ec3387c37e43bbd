// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.Advancement: id, optional display and the criteria names to complete.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final DisplayInfo display;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, DisplayInfo display, List<String> criteria) {
        this.id = id;
        this.display = display;
        this.criteria = List.copyOf(criteria);
    }

    /** getId */
    public ResourceLocation m_138327_() {
        return id;
    }

    /** getDisplay: null for hidden advancements */
    public DisplayInfo m_138320_() {
        return display;
    }

    /** getCriteria names */
    public List<String> criteria() {
        return criteria;
    }
}
