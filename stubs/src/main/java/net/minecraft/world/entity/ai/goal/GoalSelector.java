// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.GoalSelector: runs the usable goals by priority, one goal per control flag.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    private void removeWhere(Predicate<Goal> filter) {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (filter.test(w.m_26015_())) {
                w.m_8041_();
                availableGoals.remove(w);
            }
        }
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }

    /** removeGoal: stops it if running */
    public void m_25363_(Goal goal) {
        removeWhere(g -> g == goal);
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    /** tick: stops goals that may not go on, starts usable ones whose flags are free (or held by a lower priority), ticks the running ones */
    public void m_25373_() {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.m_7620_() && !w.m_8045_()) w.m_8041_();
        }
        lockedFlags.values().removeIf(w -> !w.m_7620_());
        List<WrappedGoal> byPriority = availableGoals.stream().sorted(java.util.Comparator.comparingInt(WrappedGoal::m_26012_)).toList();
        for (WrappedGoal w : byPriority) {
            if (w.m_7620_() || !availableGoals.contains(w)) continue;
            boolean free = w.m_7684_().stream().allMatch(flag -> {
                WrappedGoal holder = lockedFlags.get(flag);
                return holder == null || holder.m_26002_(w);
            });
            if (free && w.m_8036_()) {
                for (Goal.Flag flag : w.m_7684_()) {
                    WrappedGoal holder = lockedFlags.get(flag);
                    if (holder != null) holder.m_8041_();
                    lockedFlags.put(flag, w);
                }
                w.m_8056_();
            }
        }
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.m_7620_()) w.m_8037_();
        }
    }
}
