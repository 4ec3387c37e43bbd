// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.CriteriaTriggers: the registry of criterion triggers by id.
package net.minecraft.advancements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new ConcurrentHashMap<>();

    private CriteriaTriggers() {
    }

    /** register: fails on a duplicate id */
    public static <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.putIfAbsent(trigger.m_7295_(), trigger) != null)
            throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        return trigger;
    }

    /** all (SRG id a guess) */
    public static Iterable<CriterionTrigger<?>> m_10594_() {
        return CRITERIA.values();
    }

    /** getCriterion */
    @SuppressWarnings("unchecked")
    public static <T extends CriterionTriggerInstance> CriterionTrigger<T> m_10597_(ResourceLocation id) {
        return (CriterionTrigger<T>) CRITERIA.get(id);
    }
}
