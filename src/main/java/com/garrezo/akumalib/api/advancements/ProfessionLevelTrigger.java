/*
 * Reads profession-level criteria from advancement JSON, checks them whenever trigger reports a
 * player's new level in a profession, and writes them back. The criterion holds an optional
 * profession id and an integer range, and both must accept the reported values.
 */
package com.garrezo.akumalib.api.advancements;

import com.google.gson.JsonObject;
import com.garrezo.akumalib.api.professions.Profession;

import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

/**
 * Fired when a player reaches a given level in a given profession.
 * <p>
 * Profession should always be provided, but if not provided it is taken as "any profession".
 */
public class ProfessionLevelTrigger extends SimpleCriterionTrigger<ProfessionLevelTrigger.Instance>
{
    public static final ResourceLocation ID = new ResourceLocation("akumalib", "profession_level");

    @Override
    public ResourceLocation m_7295_()
    {
        return ID;
    }

    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context)
    {
        // A missing profession stays null, which matches any profession; an invalid id string
        // throws.
        ResourceLocation profession = json.has("profession")
                ? new ResourceLocation(GsonHelper.m_13906_(json, "profession"))
                : null;

        // Uses the standard range format: a plain number such as 5 matches only 5, an object like
        // {"min": 5} matches 5 and above, and a missing key matches every level.
        MinMaxBounds.Ints level = MinMaxBounds.Ints.m_55373_(json.get("level"));
        return new Instance(player, profession, level);
    }

    public void trigger(ServerPlayer player, Profession profession, int level)
    {
        // Profession is compared by getId(), so two Profession objects with equal ids match alike.
        this.m_66234_(player, (i) -> i.matches(profession.getId(), level));
    }

    public static class Instance extends AbstractCriterionTriggerInstance
    {
        private final @Nullable ResourceLocation profession;
        private final MinMaxBounds.Ints level;

        public Instance(ContextAwarePredicate player, @Nullable ResourceLocation profession, MinMaxBounds.Ints level)
        {
            super(ID, player);
            this.profession = profession;
            this.level = level;
        }

        boolean matches(ResourceLocation profession, int level)
        {
            // Example: a null profession with level {"min": 10} matches any profession at level 10
            // or higher, but not at level 9.
            return (this.profession == null || this.profession.equals(profession))
                    && this.level.m_55390_(level);
        }

        public JsonObject m_7683_(SerializationContext context)
        {
            JsonObject json = super.m_7683_(context);
            // Profession is written only when set, so reading the JSON again keeps it null.
            if (this.profession != null) {
                json.addProperty("profession", this.profession.toString());
            }
            // The range is always written, even when it accepts every level.
            json.add("level", this.level.m_55328_());
            return json;
        }
    }
}
