package com.garrezo.akumalib.api.workstations;

import com.garrezo.akumalib.api.advancements.AkumaCriteria;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

/**
 * Finds the recipes a workstation can do and the ingredients they need, and crafts them.
 */
public final class Workstations {
    /**
     * No object is ever created from this class.
     */
    private Workstations() {
    }

    /**
     * Where a player stands against one recipe.
     */
    public enum RecipeState {
        /**
         * They have not learned it.
         */
        NOT_LEARNED,
        /**
         * They know it, but the profession's level is too low to craft it.
         */
        LOCKED,
        /**
         * They could craft it but have not yet.
         */
        UNKNOWN,
        /**
         * They have crafted it before.
         */
        KNOWN
    }

    /**
     * All the profession recipes of a workstation, least to most advanced.
     */
    public static List<ProfessionRecipe> getRecipes(Level level, WorkstationBlock workstation) {
        // The level's recipe manager holds every loaded recipe, so the list follows reloads of
        // recipe data.
        return getRecipes(level.m_7465_(), workstation.getRecipeType());
    }

    /**
     * Every profession recipe of one workstation type, least advanced first.
     */
    public static List<ProfessionRecipe> getRecipes(RecipeManager manager, RecipeType<?> type) {
        List<ProfessionRecipe> found = new ArrayList<>();
        for (Recipe<?> recipe : manager.m_44051_()) {
            if (recipe.m_6671_() == type && recipe instanceof ProfessionRecipe professional) {
                found.add(professional);
            }
        }
        // Ties on level are broken by recipe id so the order stays the same between calls and
        // between server and client.
        found.sort(Comparator.comparingInt(ProfessionRecipe::getLevel)
                .thenComparing(recipe -> recipe.m_6423_().toString()));
        return found;
    }

    /**
     * The recipes of a workstation this player has learned.
     */
    public static List<ProfessionRecipe> getRecipes(Player player, WorkstationBlock workstation) {
        return getRecipes(player.m_9236_(), workstation).stream()
                .filter(recipe -> AkumaProfessions.knows(player, recipe))
                .toList();
    }

    /**
     * Where this player stands against a recipe of a profession.
     */
    public static RecipeState getState(Player player, Profession profession, ProfessionRecipe recipe) {
        if (!AkumaProfessions.knows(player, recipe)) {
            return RecipeState.NOT_LEARNED;
        }
        if (AkumaProfessions.getLevel(player, profession) < recipe.getLevel()) {
            return RecipeState.LOCKED;
        }
        return AkumaProfessions.getData(player)
                .map(data -> data.hasCrafted(recipe.m_6423_()))
                .orElse(false) ? RecipeState.KNOWN : RecipeState.UNKNOWN;
    }

    /**
     * One stack the player will spend: which compartment and slot it comes from.
     */
    public record Take(List<ItemStack> compartment, int slot) {
    }

    /**
     * Matches every ingredient of this recipe to a stack in the player's inventory, where one stack can serve
     * as many ingredients as it holds items, or returns nothing when no such matching exists. Ingredients
     * already placed are moved to other stacks when that makes room for the next one.
     */
    public static Optional<List<Take>> findIngredients(Inventory inventory, ProfessionRecipe recipe) {
        List<Take> stacks = new ArrayList<>();
        // Only the main inventory and the offhand are searched; armour slots never supply
        // ingredients.
        for (List<ItemStack> compartment : List.of(inventory.f_35974_, inventory.f_35976_)) {
            for (int slot = 0; slot < compartment.size(); slot++) {
                if (!compartment.get(slot).m_41619_()) {
                    stacks.add(new Take(compartment, slot));
                }
            }
        }
        List<Ingredient> wanted = recipe.m_7527_();
        //For each ingredient, the stack placed for it, and for each stack the ingredients placed on it
        int[] onStack = new int[wanted.size()];
        List<List<Integer>> holding = new ArrayList<>();
        stacks.forEach(stack -> holding.add(new ArrayList<>()));
        for (int ingredient = 0; ingredient < wanted.size(); ingredient++) {
            // A fresh touched array per ingredient lets each search visit every stack once;
            // without it the search could loop between full stacks.
            if (!assign(ingredient, wanted, stacks, onStack, holding, new boolean[stacks.size()])) {
                return Optional.empty();
            }
        }
        // The result follows the recipe's ingredient order, one take per ingredient, so a stack
        // used twice appears twice.
        List<Take> used = new ArrayList<>();
        for (int ingredient = 0; ingredient < wanted.size(); ingredient++) {
            used.add(stacks.get(onStack[ingredient]));
        }
        return Optional.of(used);
    }

    /**
     * Places one ingredient onto any stack which fits it, possibly moving an ingredient off along the way.
     *
     * @return {@code true} when the ingredient could be placed
     */
    private static boolean assign(int ingredient, List<Ingredient> wanted, List<Take> stacks, int[] onStack,
                                  List<List<Integer>> holding, boolean[] touched) {
        for (int stack = 0; stack < stacks.size(); stack++) {
            ItemStack slotted = stacks.get(stack).compartment().get(stacks.get(stack).slot());
            // A stack already visited in this search is skipped, which bounds the recursion by the
            // number of stacks.
            if (touched[stack] || !wanted.get(ingredient).test(slotted)) {
                continue;
            }
            touched[stack] = true;
            List<Integer> held = holding.get(stack);
            //A stack serves at most as many ingredients as it has items
            if (held.size() < slotted.m_41613_()) {
                held.add(ingredient);
                onStack[ingredient] = stack;
                return true;
            }
            //Full: try to move one of its ingredients onto another stack
            for (int index = 0; index < held.size(); index++) {
                // This is an augmenting step: a held ingredient moves elsewhere, freeing one place
                // here for the new one. Example: a stack of 1 log holding ingredient 0, with
                // ingredient 0 also fitting a second log stack, lets ingredient 1 take the first
                // stack.
                if (assign(held.get(index), wanted, stacks, onStack, holding, touched)) {
                    held.set(index, ingredient);
                    onStack[ingredient] = stack;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts how much of one ingredient the player holds in their inventory.
     */
    public static int count(Inventory inventory, Ingredient ingredient) {
        int found = 0;
        // Counts over the same compartments as the matching, but sums whole stacks, so it can
        // exceed what one craft can use.
        for (List<ItemStack> compartment : List.of(inventory.f_35974_, inventory.f_35976_)) {
            for (ItemStack stack : compartment) {
                if (!stack.m_41619_() && ingredient.test(stack)) {
                    found += stack.m_41613_();
                }
            }
        }
        return found;
    }

    /**
     * Why a player cannot craft a recipe here, or that they can.
     */
    public enum CraftCheck {
        /**
         * Nothing stands in their way.
         */
        OK,
        /**
         * They do not practice this block's profession.
         */
        NO_PROFESSION,
        /**
         * They have not learned this recipe.
         */
        NOT_LEARNED,
        /**
         * Their profession is not advanced enough for it.
         */
        LEVEL_TOO_LOW,
        /**
         * Their inventory lacks an ingredient.
         */
        MISSING_INGREDIENTS
    }

    /**
     * Says whether this player can craft this recipe here and now.
     */
    public static CraftCheck check(Player player, WorkstationBlock workstation, ProfessionRecipe recipe) {
        Profession profession = workstation.getProfession();
        if (!AkumaProfessions.canPractice(player, profession)) {
            return CraftCheck.NO_PROFESSION;
        }
        if (!AkumaProfessions.knows(player, recipe)) {
            return CraftCheck.NOT_LEARNED;
        }
        if (AkumaProfessions.getLevel(player, profession) < recipe.getLevel()) {
            return CraftCheck.LEVEL_TOO_LOW;
        }
        // Runs the full matching, so a player with enough items in total but not matching every
        // ingredient at once is reported as missing.
        if (findIngredients(player.m_150109_(), recipe).isEmpty()) {
            return CraftCheck.MISSING_INGREDIENTS;
        }
        return CraftCheck.OK;
    }

    /**
     * Crafts a recipe at the workstation menu the player has open: checks everything, posts a cancelable
     * event, takes one of each ingredient, gives the result and crafting remainders, and grants the
     * profession's experience.
     *
     * @return {@code true} when it was crafted
     */
    public static boolean craft(ServerPlayer player, ResourceLocation id) {
        // The menu must still be open and valid for this player, so a stale request after closing
        // or walking away is ignored.
        if (!(player.f_36096_ instanceof WorkstationMenu open) || !open.m_6875_(player)) {
            return false;
        }
        WorkstationBlock workstation = open.getWorkstation();
        Recipe<?> recipe = player.m_9236_().m_7465_().m_44043_(id).orElse(null);
        if (workstation == null || !(recipe instanceof ProfessionRecipe professional)
                || professional.m_6671_() != workstation.getRecipeType()) {
            return false;
        }
        if (check(player, workstation, professional) != CraftCheck.OK) {
            return false;
        }
        // check has just confirmed a matching exists, so this does not throw unless the inventory
        // changed in between.
        List<Take> taken = findIngredients(player.m_150109_(), professional).orElseThrow();
        List<ItemStack> consumed = new ArrayList<>();
        for (Take spend : taken) {
            // Copies of one item per take are handed to the event; the inventory is not touched
            // until the event is allowed.
            consumed.add(spend.compartment().get(spend.slot()).m_255036_(1));
        }
        ItemStack result = professional.getResult();
        ProfessionCraftEvent event = new ProfessionCraftEvent(player, professional, workstation, consumed, result);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        //Spend one of each ingredient and keep whatever the item leaves behind
        List<ItemStack> remainders = new ArrayList<>();
        for (Take spend : taken) {
            ItemStack stack = spend.compartment().get(spend.slot());
            // The remainder is read before shrinking, since a stack of one becomes empty and no
            // longer reports its item.
            ItemStack remainder = stack.getCraftingRemainingItem();
            stack.m_41774_(1);
            if (!remainder.m_41619_()) {
                remainders.add(remainder);
            }
        }
        // Remainders and output go through the inventory's add, which places what it can.
        remainders.forEach(player.m_150109_()::m_150079_);
        if (!event.getOutput().m_41619_()) {
            // The output is copied so listeners or the recipe keep no shared stack with the
            // inventory.
            player.m_150109_().m_150079_(event.getOutput().m_41777_());
        }
        AkumaCriteria.PROFESSION_CRAFT.trigger(player, workstation.getProfession(), professional.m_6423_(), event.getOutput());
        //Record the first craft; it is synced here when adding experience returned 0
        Profession profession = workstation.getProfession();
        boolean first = AkumaProfessions.getData(player)
                .map(data -> data.markCrafted(professional.m_6423_()))
                .orElse(false);
        //The experience is based on the level before it is added
        long rank = AkumaProfessions.addXp(player, profession, professional.getXpFor(AkumaProfessions.getLevel(player, profession)));
        // A first craft that gives no level change still changes the crafted set, so it is synced
        // here.
        if (first && rank == 0L) {
            AkumaProfessions.sync(player);
        }
        return true;
    }
}
