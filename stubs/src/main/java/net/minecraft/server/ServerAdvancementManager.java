// Stand-in for Minecraft 1.20.1's net.minecraft.server.ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Adds (or replaces) an advancement. */
    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    /** Removes an advancement, as a data-pack reload may. */
    public void remove(ResourceLocation id) {
        advancements.remove(id);
    }

    /** getAdvancement: null when not loaded */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

}
