// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.Advancement: id, optional display and the criteria to complete, by name.
package net.minecraft.advancements;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final DisplayInfo display;
    private final Map<String, Criterion> criteria;

    public Advancement(ResourceLocation id, DisplayInfo display, Map<String, Criterion> criteria) {
        this.id = id;
        this.display = display;
        this.criteria = Map.copyOf(criteria);
    }

    /** getId */
    public ResourceLocation m_138327_() {
        return id;
    }

    /** getDisplay: null for hidden advancements */
    public DisplayInfo m_138320_() {
        return display;
    }

    /** getCriteria (SRG id a guess) */
    public Map<String, Criterion> m_138325_() {
        return criteria;
    }
}
