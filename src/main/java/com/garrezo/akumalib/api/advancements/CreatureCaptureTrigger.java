/*
 * Turns advancement JSON into creature-catch conditions, tests them whenever a player catches a
 * creature, and writes them back to JSON. m_7214_ reads the optional keys into an Instance,
 * trigger builds a loot context from the player and the caught creature, and each listening
 * Instance's matches decides whether its criterion is met. Absent keys become null or
 * match-anything predicates, so a criterion with no keys accepts every catch.
 */
package com.garrezo.akumalib.api.advancements;

import com.google.gson.JsonObject;
import com.garrezo.akumalib.api.entities.creatures.CatchableCreature;

import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Fired when a player catches a creature.
 */
public class CreatureCaptureTrigger extends SimpleCriterionTrigger<CreatureCaptureTrigger.Instance>
{
    /**
     * Returned by m_7295_ and handed to every Instance, so parsed criteria and the registered
     * trigger share one name.
     */
    public static final ResourceLocation ID = new ResourceLocation("akumalib", "creature_capture");

    @Override
    public ResourceLocation m_7295_()
    {
        return ID;
    }

    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context)
    {
        // An absent "creature" key yields a predicate that accepts any entity.
        ContextAwarePredicate creature = EntityPredicate.m_285855_(json, "creature", context);
        // The has() guards keep a missing variant or released as null, meaning no constraint,
        // while a present key of the wrong type throws during parsing.
        Integer variant = json.has("variant") ? GsonHelper.m_13927_(json, "variant") : null;
        Boolean released = json.has("released") ? GsonHelper.m_13912_(json, "released") : null;
        // json.get returns null for a missing "tool", which the item predicate treats as accepting
        // any stack.
        ItemPredicate tool = ItemPredicate.m_45051_(json.get("tool"));
        return new Instance(player, creature, variant, tool, released);
    }

    public void trigger(ServerPlayer player, CatchableCreature creature, ItemStack tool)
    {
        // The context pairs the player with the caught creature, so the creature predicate is
        // tested against the creature rather than the player.
        LootContext context = EntityPredicate.m_36616_(player, creature);
        this.m_66234_(player, (i) -> i.matches(context, creature, tool));
    }

    public static class Instance extends AbstractCriterionTriggerInstance
    {
        private final ContextAwarePredicate creature;
        private final @Nullable Integer variant;
        private final ItemPredicate tool;
        private final @Nullable Boolean released;

        public Instance(ContextAwarePredicate player, ContextAwarePredicate creature, @Nullable Integer variant, ItemPredicate tool, @Nullable Boolean released)
        {
            super(ID, player);
            this.creature = creature;
            this.variant = variant;
            this.tool = tool;
            this.released = released;
        }

        boolean matches(LootContext context, CatchableCreature caught, ItemStack tool)
        {
            // The creature predicate is checked first and short-circuits; only then must variant,
            // tool and released agree, each null field being skipped. Example: variant 2 with
            // released null accepts a variant-2 catch whether or not the creature was released.
            return !this.creature.m_285831_(context)
                    ? false
                    : (this.variant == null || this.variant == caught.getVariant())
                    && this.tool.m_45049_(tool)
                    && (this.released == null || this.released == caught.isReleased());
        }

        public JsonObject m_7683_(SerializationContext context)
        {
            JsonObject json = super.m_7683_(context);
            json.add("creature", this.creature.m_286026_(context));
            // Null fields are left out so that reading the JSON again restores them as null.
            if (this.variant != null) {
                json.addProperty("variant", this.variant);
            }
            json.add("tool", this.tool.m_45048_());
            if (this.released != null) {
                json.addProperty("released", this.released);
            }
            return json;
        }
    }
}
