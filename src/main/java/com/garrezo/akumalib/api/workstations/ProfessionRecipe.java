package com.garrezo.akumalib.api.workstations;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * A profession craft: up to 36 ingredients without a shape, a profession
 * level, an XP reward and an optional requirement to learn the recipe first.
 * <p>
 * Matching is done against a player's whole {@link Inventory} through
 * {@link Workstations#findIngredients}, and the recipe type is taken from the
 * {@linkplain Serializer serializer}.
 */
public class ProfessionRecipe implements Recipe<Container> {

    /** The most ingredients a recipe may list. */
    public static final int MAX_INGREDIENTS = 36;

    /** Levels above the recipe's own that still earn the full XP. */
    public static final int FULL_XP_LEVEL_GAP = 10;

    /** Fraction of the XP lost per level past the full-XP gap. */
    public static final double XP_FALLOFF_PER_LEVEL = 0.1;

    /** The lowest fraction of the XP that is still granted. */
    public static final double XP_FLOOR = 0.1;

    private final ResourceLocation id;
    private final Serializer serializer;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;
    private final int level;
    private final long xp;
    private final boolean learned;

    /** A material gathered for the craft: several of the same ingredient merge. */
    public record Portion(Ingredient ingredient, int count) {}

    public ProfessionRecipe(ResourceLocation id, Serializer serializer, NonNullList<Ingredient> ingredients,
                            ItemStack result, int level, long xp) {
        this(id, serializer, ingredients, result, level, xp, false);
    }

    public ProfessionRecipe(ResourceLocation id, Serializer serializer, NonNullList<Ingredient> ingredients,
                            ItemStack result, int level, long xp, boolean learned) {
        this.id = id;
        this.serializer = serializer;
        this.ingredients = ingredients;
        this.result = result;
        this.level = level;
        this.xp = xp;
        this.learned = learned;
    }

    /**
     * Whether the recipe has to be learned, e.g. from a {@link RecipeItem},
     * before it can be crafted. False by default.
     */
    public boolean mustBeLearned() {
        return this.learned;
    }

    /** The profession level of the recipe. */
    public int getLevel() {
        return this.level;
    }

    /** The profession XP for finishing the craft at the recipe's own level. */
    public long getXp() {
        return this.xp;
    }

    /**
     * The profession XP granted to a crafter of the given level. Up to
     * {@link #FULL_XP_LEVEL_GAP} levels above the recipe's own the full XP is
     * paid; every level past that loses {@link #XP_FALLOFF_PER_LEVEL} of it,
     * down to {@link #XP_FLOOR} and never below 1.
     */
    public long getXpFor(int crafterLevel) {
        int levelsAbove = crafterLevel - this.level;
        int overdrawn = levelsAbove - FULL_XP_LEVEL_GAP;
        // A crafter at or below the gap, or even below the recipe's level, gets the full amount;
        // zero or negative XP is returned unchanged, with no falloff.
        if (overdrawn <= 0 || this.xp <= 0) {
            return this.xp;
        }
        // Worked example: recipe level 5, crafter level 20, xp 50 gives 5 levels overdrawn, factor
        // 0.5, so 25 XP. At 9 or more overdrawn levels the factor stays at the 0.1 floor.
        double factor = Math.max(XP_FLOOR, 1.0 - XP_FALLOFF_PER_LEVEL * overdrawn);
        // The floor of 1 keeps a small positive reward from rounding down to nothing, e.g. xp 3 at
        // factor 0.1 rounds to 0 but is paid as 1.
        return Math.max(1, Math.round(this.xp * factor));
    }

    public ItemStack getResult() {
        // Returned as a copy so callers can change the stack without altering the recipe's own
        // result.
        return this.result.m_41777_();
    }

    // Only a player inventory can hold the ingredients.
    @Override
    public boolean m_5818_(Container container, Level level) {
        return container instanceof Inventory inventory && Workstations.findIngredients(inventory, this).isPresent();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return getResult();
    }

    // The recipe has no grid, so any size fits.
    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // Unlike getResult this hands out the stored stack itself, so callers must not modify it.
        return result;
    }

    /**
     * The bill of materials: ingredients matching the same items merged into
     * one portion with a count, in first-appearance order.
     */
    public List<Portion> getPortions() {
        List<Portion> portions = new ArrayList<>();
        List<String> digest = new ArrayList<>();
        for (Ingredient ingredient : this.ingredients) {
            // Ingredients are grouped by the printed form of their matching stacks, so two
            // ingredients listing the same stacks in the same order count as one portion, while a
            // different order gives separate portions.
            String key = Arrays.toString(ingredient.m_43942_());
            int at = digest.indexOf(key);
            if (at < 0) {
                digest.add(key);
                portions.add(new Portion(ingredient, 1));
            } else {
                // Records are immutable, so the portion is rebuilt with the count raised by one,
                // keeping its first-appearance position.
                portions.set(at, new Portion(portions.get(at).ingredient(), portions.get(at).count() + 1));
            }
        }
        return portions;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return serializer;
    }

    @Override
    public RecipeType<?> m_6671_() {
        // Resolved through the serializer's supplier on every call.
        return this.serializer.getRecipeType();
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public boolean m_271738_() {
        return false;
    }

    public static class Serializer implements RecipeSerializer<ProfessionRecipe> {

        private final Supplier<? extends RecipeType<?>> recipeType;

        public Serializer(Supplier<? extends RecipeType<?>> recipeType) {
            this.recipeType = recipeType;
        }

        public RecipeType<?> getRecipeType() {
            return recipeType.get();
        }

        @Override
        public ProfessionRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
            JsonArray ingredientsJson = GsonHelper.m_13933_(json, "ingredients");
            // An empty list and a list longer than MAX_INGREDIENTS are both rejected when loading,
            // so every recipe read from JSON has 1 to 36 ingredients.
            if (ingredientsJson.isEmpty() || ingredientsJson.size() > MAX_INGREDIENTS) {
                throw new JsonParseException("A profession recipe needs 1 to " + MAX_INGREDIENTS
                        + " ingredients, " + recipeId + " has " + ingredientsJson.size());
            }

            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            ingredientsJson.forEach(element -> ingredients.add(Ingredient.m_288218_(element, false)));

            ItemStack result = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
            // Level defaults to 1, and values below 1 are raised to 1.
            int level = Math.max(1, GsonHelper.m_13824_(json, "level", 1));
            // Negative XP is clamped to 0, so recipes read from JSON never pay negative XP.
            long xp = Math.max(0L, GsonHelper.m_13828_(json, "xp", 0L));

            // Whether the recipe has to be learned before it can be crafted.
            boolean learned = GsonHelper.m_13855_(json, "learned", false);

            return new ProfessionRecipe(recipeId, this, ingredients, result, level, xp, learned);
        }

        @Nullable
        @Override
        public ProfessionRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // No bound is checked here; the count is trusted from the sender, which writes
            // ingredients.size().
            int count = buffer.m_130242_();
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = 0; i < count; i++) {
                ingredients.add(Ingredient.m_43940_(buffer));
            }

            // Fields are read in exactly the order the writer below puts them: count, ingredients,
            // result, level, xp, learned. Any change must be made on both sides.
            ItemStack result = buffer.m_130267_();
            int level = buffer.m_130242_();
            long xp = buffer.m_130258_();
            boolean learned = buffer.readBoolean();
            return new ProfessionRecipe(recipeId, this, ingredients, result, level, xp, learned);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ProfessionRecipe recipe) {
            // This layout must match the reader above field for field.
            buffer.m_130130_(recipe.ingredients.size());
            recipe.ingredients.forEach(ingredient -> ingredient.m_43923_(buffer));
            buffer.m_130055_(recipe.result);
            buffer.m_130130_(recipe.level);
            buffer.m_130103_(recipe.xp);
            buffer.writeBoolean(recipe.learned);
        }
    }
}
