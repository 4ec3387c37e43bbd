// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.Criterion: one criterion of an advancement, read from
// {"trigger": id, "conditions": {...}} by the trigger registered under that id.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public class Criterion {
    private final CriterionTriggerInstance trigger;

    public Criterion(CriterionTriggerInstance trigger) {
        this.trigger = trigger;
    }

    /** criterionFromJson (SRG id a guess) */
    public static Criterion m_11417_(JsonObject json, DeserializationContext context) {
        ResourceLocation id = new ResourceLocation(GsonHelper.m_13906_(json, "trigger"));
        CriterionTrigger<?> trigger = CriteriaTriggers.m_10597_(id);
        if (trigger == null) throw new JsonSyntaxException("Invalid criterion trigger: " + id);
        return new Criterion(trigger.m_5868_(GsonHelper.m_13841_(json, "conditions", new JsonObject()), context));
    }

    /** getTrigger (SRG id a guess) */
    public CriterionTriggerInstance m_11416_() {
        return trigger;
    }
}
