// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.critereon.ContextAwarePredicate: conditions tested on a loot context,
// kept together with the JSON they were read from.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public class ContextAwarePredicate {
    /** ANY: matches every context */
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate(JsonNull.INSTANCE, List.of());

    private final JsonElement json;
    private final List<Predicate<LootContext>> conditions;

    ContextAwarePredicate(JsonElement json, List<Predicate<LootContext>> conditions) {
        this.json = json;
        this.conditions = conditions;
    }

    /** matches: every condition holds */
    public boolean m_285831_(LootContext context) {
        for (Predicate<LootContext> c : conditions) {
            if (!c.test(context)) return false;
        }
        return true;
    }

    /** toJson */
    public JsonElement m_286026_(SerializationContext context) {
        return json.deepCopy();
    }
}
