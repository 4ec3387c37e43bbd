/*
 * Registers everything with EMI in three passes: each workstation category from
 * RecipeViewers.categories() with its backing blocks and its recipes, then each item note as info
 * pages, then each profession drops category with its catalysts and its client drops. Each
 * category's name is read once before its anonymous EmiRecipeCategory is built and captured, so
 * getName returns that same component on every call. Workstation recipes are read from the recipe
 * manager EMI hands over, not from the client level.
 */
package com.garrezo.akumalib.compat.emi;

import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.compat.RecipeViewers;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Registers the workstation categories and recipes, the item notes as info pages, and the
 * profession drops categories and their drops with EMI.
 */
@EmiEntrypoint
public class AkumaEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        for (RecipeViewers.WorkstationCategory workstation : RecipeViewers.categories()) {
            Component name = workstation.title();
            EmiRecipeCategory category = new EmiRecipeCategory(workstation.id(), EmiStack.of(workstation.main())) {
                @Override
                public Component getName() {
                    return name;
                }
            };

            registry.addCategory(category);
            // Every block backing the recipe type becomes a workstation, not only the first block
            // that supplies the icon.
            for (WorkstationBlock block : workstation.blocks()) {
                registry.addWorkstation(category, EmiStack.of(block));
            }
            for (ProfessionRecipe recipe : workstation.recipes(registry.getRecipeManager())) {
                registry.addRecipe(new WorkstationEmiRecipe(category, workstation, recipe));
            }
        }

        for (RecipeViewers.ItemNote note : RecipeViewers.notes()) {
            // The supplier is invoked here, so the stacks are whatever it returns at registration;
            // each stack gets its own info page carrying the same text.
            for (ItemStack stack : note.items().get()) {
                registry.addRecipe(new EmiInfoRecipe(List.of(EmiStack.of(stack)), note.text(), null));
            }
        }

        for (ProfessionDrops.Category drops : ProfessionDrops.categories()) {
            Component name = drops.title();
            EmiRecipeCategory category = new EmiRecipeCategory(drops.id(), EmiStack.of(drops.icon().get())) {
                @Override
                public Component getName() {
                    return name;
                }
            };
            registry.addCategory(category);
            for (ItemStack catalyst : drops.catalysts().get()) {
                registry.addWorkstation(category, EmiStack.of(catalyst));
            }

            // One recipe per drop, numbered from 0 under the category's path.
            int number = 0;
            for (ProfessionDrops.Drop drop : ProfessionDrops.clientDrops(drops.id())) {
                // The counter is read before it increments, so a category with id ns:path yields
                // ns:/path/0, ns:/path/1 and so on in clientDrops order.
                ResourceLocation id = new ResourceLocation(drops.id().m_135827_(),
                        "/" + drops.id().m_135815_() + "/" + number++);
                registry.addRecipe(new DropsEmiRecipe(category, drops, drop, id));
            }
        }
    }
}
