// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.CriterionTriggerInstance: one configured use of a trigger.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.resources.ResourceLocation;

public interface CriterionTriggerInstance {
    /** getCriterion: the trigger id */
    ResourceLocation m_7294_();

    /** serializeToJson */
    JsonObject m_7683_(SerializationContext context);
}
