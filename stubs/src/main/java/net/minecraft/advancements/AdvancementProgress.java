// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.AdvancementProgress: which criteria of an advancement are granted.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new LinkedHashSet<>();

    public AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    /** isDone: every criterion granted (never for an advancement without criteria) */
    public boolean m_8193_() {
        return !criteria.isEmpty() && granted.containsAll(criteria);
    }

    /** grantProgress: false when unknown or already granted */
    public boolean m_8196_(String criterion) {
        return criteria.contains(criterion) && granted.add(criterion);
    }

    /** getCompletedCriteria (SRG id a guess) */
    public Iterable<String> m_8220_() {
        return granted;
    }

    /** revokeProgress */
    public boolean m_8209_(String criterion) {
        return granted.remove(criterion);
    }
}
