/*
 * Bridges the shared recipe-viewer data into JEI. registerCategories builds one JEI category per
 * workstation and per profession drops category, and keeps them in two lists. registerRecipes and
 * registerRecipeCatalysts then walk those same lists, so they depend on JEI calling
 * registerCategories first on this instance. Item notes from RecipeViewers become ingredient info
 * pages. Both lists are cleared before they are refilled, so running registration again replaces
 * the categories rather than piling up copies.
 */
package com.garrezo.akumalib.compat.jei;

import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.compat.RecipeViewers;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The JEI half of {@link RecipeViewers}: registers its workstation categories,
 * the profession drop categories and the item notes.
 */
@JeiPlugin
public class AkumaJeiPlugin implements IModPlugin {

    /**
     * The id "akumalib:jei" returned by getPluginUid, by which JEI tells this plugin apart from
     * others.
     */
    private static final ResourceLocation UID =
            new ResourceLocation("akumalib", "jei");

    /**
     * Filled by registerCategories and read by registerRecipes and registerRecipeCatalysts, so
     * these lists carry state from one JEI hook to the next.
     */
    private final List<WorkstationRecipeCategory> categories = new ArrayList<>();
    private final List<DropsRecipeCategory> dropCategories = new ArrayList<>();

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Clearing first matters when JEI registers again: without it each category would appear
        // twice in the list, and its recipes and catalysts would be added twice.
        this.categories.clear();
        for (RecipeViewers.WorkstationCategory workstation : RecipeViewers.categories()) {
            this.categories.add(new WorkstationRecipeCategory(
                    workstation, registration.getJeiHelpers().getGuiHelper()));
        }
        // All workstation categories go to JEI in one call; the zero-length array only gives
        // toArray its element type.
        registration.addRecipeCategories(
                this.categories.toArray(new WorkstationRecipeCategory[0]));

        this.dropCategories.clear();
        for (ProfessionDrops.Category drops : ProfessionDrops.categories()) {
            this.dropCategories.add(new DropsRecipeCategory(
                    drops, registration.getJeiHelpers().getGuiHelper()));
        }
        registration.addRecipeCategories(
                this.dropCategories.toArray(new DropsRecipeCategory[0]));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        for (WorkstationRecipeCategory category : this.categories) {
            registration.addRecipes(
                    category.getRecipeType(), category.getWorkstation().recipes());
        }
        // Drop recipes are looked up by the category's id, the same id DropsRecipeCategory uses
        // for its recipe type, so each category receives only its own drops.
        for (DropsRecipeCategory category : this.dropCategories) {
            registration.addRecipes(category.getRecipeType(),
                    ProfessionDrops.clientDrops(category.getCategory().id()));
        }
        for (RecipeViewers.ItemNote note : RecipeViewers.notes()) {
            List<ItemStack> stacks = note.items().get();
            // A note whose supplier yields no stacks is skipped, so no info page is registered
            // without an item to attach it to.
            if (!stacks.isEmpty()) {
                registration.addIngredientInfo(
                        stacks, VanillaTypes.ITEM_STACK,
                        note.text().toArray(new Component[0]));
            }
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (WorkstationRecipeCategory category : this.categories) {
            for (WorkstationBlock workstation : category.getWorkstation().blocks()) {
                // Every block of a workstation is a catalyst for the same type: a workstation with
                // three blocks lists all three in the category.
                registration.addRecipeCatalyst(workstation, new RecipeType[]{category.getRecipeType()});
            }
        }
        for (DropsRecipeCategory category : this.dropCategories) {
            // The catalysts supplier is only evaluated here, at registration time, so it sees
            // whatever items exist when JEI registers.
            for (ItemStack catalyst : category.getCategory().catalysts().get()) {
                registration.addRecipeCatalyst(catalyst, new RecipeType[]{category.getRecipeType()});
            }
        }
    }
}
