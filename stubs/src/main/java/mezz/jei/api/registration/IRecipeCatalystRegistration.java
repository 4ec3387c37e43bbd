// Stand-in for JEI's mezz.jei.api.registration.IRecipeCatalystRegistration: collects the catalyst stacks of each recipe type.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class IRecipeCatalystRegistration {
    /**
     * Stub-only record of catalysts per type; the JEI interface exposes nothing like it.
     */
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes)
            catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }

    public void addRecipeCatalyst(ItemLike ingredient, RecipeType<?>... recipeTypes) {
        addRecipeCatalyst(new ItemStack(ingredient), recipeTypes);
    }
}
