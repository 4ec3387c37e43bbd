// Stand-in for JEI's mezz.jei.api.registration.IRecipeRegistration: collects recipes by type and the ingredient info pages.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;

public class IRecipeRegistration {
    /** One info page: the ingredients it is shown for and its text. */
    public record Info(List<?> ingredients, IIngredientType<?> type, List<Component> text) {
    }

    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<Info> infos = new ArrayList<>();

    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(list);
    }

    public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> ingredientType, Component... descriptionComponents) {
        infos.add(new Info(List.copyOf(ingredients), ingredientType, List.of(descriptionComponents)));
    }
}
