// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.critereon.DeserializationContext: what is being read (the advancement id).
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public class DeserializationContext {
    private final ResourceLocation id;

    public DeserializationContext(ResourceLocation id) {
        this.id = id;
    }

    /** getAdvancementId */
    public ResourceLocation m_25873_() {
        return id;
    }
}
