/*
 * Parses profession-crafting criteria from advancement JSON, tests them when trigger reports a
 * craft, and serialises them back. Profession and recipe are optional ids kept as null when
 * absent, the item is always an item predicate, and an Instance matches only when every set
 * condition agrees with the reported craft.
 */
package com.garrezo.akumalib.api.advancements;

import com.google.gson.JsonObject;
import com.garrezo.akumalib.api.professions.Profession;

import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

/**
 * Fired when a player crafts items with/for a given profession.
 */
public class ProfessionCraftTrigger extends SimpleCriterionTrigger<ProfessionCraftTrigger.Instance>
{
    public static final ResourceLocation ID = new ResourceLocation("akumalib", "profession_craft");

    @Override
    public ResourceLocation m_7295_()
    {
        return ID;
    }

    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context)
    {
        // A string that is not a valid resource id makes the constructor throw, so the criterion
        // fails to load.
        ResourceLocation profession = json.has("profession")
                ? new ResourceLocation(GsonHelper.m_13906_(json, "profession"))
                : null;
        ResourceLocation recipe = json.has("recipe")
                ? new ResourceLocation(GsonHelper.m_13906_(json, "recipe"))
                : null;

        // A missing "item" key gives a predicate that accepts any stack.
        ItemPredicate item = ItemPredicate.m_45051_(json.get("item"));
        return new Instance(player, profession, recipe, item);
    }

    public void trigger(ServerPlayer player, Profession profession, ResourceLocation recipe, ItemStack itemStack)
    {
        // The profession is compared by its getId() value, and the recipe id is passed through
        // unchanged to each listening Instance.
        this.m_66234_(player, (i) -> i.matches(profession.getId(), recipe, itemStack));
    }

    public static class Instance extends AbstractCriterionTriggerInstance
    {
        private final @Nullable ResourceLocation profession;
        private final @Nullable ResourceLocation recipe;
        private final ItemPredicate item;

        public Instance(ContextAwarePredicate player, @Nullable ResourceLocation profession, @Nullable ResourceLocation recipe, ItemPredicate item)
        {
            super(ID, player);
            this.profession = profession;
            this.recipe = recipe;
            this.item = item;
        }

        boolean matches(ResourceLocation profession, ResourceLocation recipe, ItemStack itemStack)
        {
            // Each null field accepts anything, but a set recipe never matches a null recipe
            // argument because equals(null) is false. Example: a set profession with a null recipe
            // matches every craft of that profession whose stack satisfies the item predicate.
            return (this.profession == null || this.profession.equals(profession))
                    && (this.recipe == null || this.recipe.equals(recipe))
                    && this.item.m_45049_(itemStack);
        }

        public JsonObject m_7683_(SerializationContext context)
        {
            JsonObject json = super.m_7683_(context);
            // Only set ids are written, so absent ones stay absent on the next parse.
            if (this.profession != null) {
                json.addProperty("profession", this.profession.toString());
            }
            if (this.recipe != null) {
                json.addProperty("recipe", this.recipe.toString());
            }
            // The item predicate is always written, even when it accepts any stack.
            json.add("item", this.item.m_45048_());
            return json;
        }
    }
}
