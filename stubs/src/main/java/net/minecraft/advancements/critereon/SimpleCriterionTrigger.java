// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.critereon.SimpleCriterionTrigger: keeps listeners per player and,
// when triggered, awards the criteria whose player predicate and instance test pass.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, Set<CriterionTrigger.Listener<T>>> players = new IdentityHashMap<>();

    @Override
    public final synchronized void m_6467_(PlayerAdvancements advancements, CriterionTrigger.Listener<T> listener) {
        players.computeIfAbsent(advancements, a -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public final synchronized void m_6468_(PlayerAdvancements advancements, CriterionTrigger.Listener<T> listener) {
        Set<CriterionTrigger.Listener<T>> set = players.get(advancements);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) players.remove(advancements);
        }
    }

    @Override
    public final synchronized void m_5656_(PlayerAdvancements advancements) {
        players.remove(advancements);
    }

    /** createInstance(json, player predicate, context) */
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    @Override
    public final T m_5868_(JsonObject json, DeserializationContext context) {
        return m_7214_(json, EntityPredicate.m_285855_(json, "player", context), context);
    }

    /** trigger(player, test): runs every listener of the player whose instance passes */
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.m_8960_();
        List<CriterionTrigger.Listener<T>> matched = new ArrayList<>();
        synchronized (this) {
            Set<CriterionTrigger.Listener<T>> set = players.get(advancements);
            if (set == null || set.isEmpty()) return;
            LootContext context = null;
            for (CriterionTrigger.Listener<T> listener : set) {
                T instance = listener.trigger();
                ContextAwarePredicate predicate = instance.player();
                if (predicate != ContextAwarePredicate.f_285567_) {
                    if (context == null) context = EntityPredicate.m_36616_(player, player);
                    if (!predicate.m_285831_(context)) continue;
                }
                if (test.test(instance)) matched.add(listener);
            }
        }
        for (CriterionTrigger.Listener<T> listener : matched) listener.m_13686_(advancements);
    }
}
