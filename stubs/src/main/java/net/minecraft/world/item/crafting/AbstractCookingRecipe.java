// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.AbstractCookingRecipe: one input cooked into a result over some ticks, giving experience.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Keeps no group or book category, and its getIngredients is the interface's empty list, while the
 * game's class lists its one ingredient.
 */
public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final RecipeType<?> f_43728_;
    protected final ResourceLocation f_43729_;
    protected final Ingredient f_43732_;
    protected final ItemStack f_43733_;
    protected final float f_43734_;
    protected final int f_43735_;

    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.f_43728_ = type;
        this.f_43729_ = id;
        this.f_43732_ = ingredient;
        this.f_43733_ = result;
        this.f_43734_ = experience;
        this.f_43735_ = cookingTime;
    }

    /** matches: the first slot holds the ingredient */
    @Override public boolean m_5818_(Container container, Level level) { return f_43732_.test(container.m_8020_(0)); }

    @Override public ItemStack m_5874_(Container container, RegistryAccess registryAccess) { return f_43733_.m_41777_(); }

    @Override public boolean m_8004_(int width, int height) { return true; }

    @Override public ItemStack m_8043_(RegistryAccess registryAccess) { return f_43733_; }

    /** getExperience */
    public float m_43750_() { return f_43734_; }

    /** getCookingTime */
    public int m_43753_() { return f_43735_; }

    @Override public ResourceLocation m_6423_() { return f_43729_; }

    @Override public RecipeType<?> m_6671_() { return f_43728_; }
}
