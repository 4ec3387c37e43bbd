// Stand-in for EMI's dev.emi.emi.api.recipe.EmiInfoRecipe: an info page of text for some stacks.
package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class EmiInfoRecipe implements EmiRecipe {
    /** EMI's own info category. */
    public static final EmiRecipeCategory INFO = new EmiRecipeCategory(new ResourceLocation("emi", "info"), (draw, x, y, delta) -> { });

    private final List<EmiIngredient> stacks;
    private final List<Component> text;
    @Nullable
    private final ResourceLocation id;

    public EmiInfoRecipe(List<EmiIngredient> stacks, List<Component> text, @Nullable ResourceLocation id) {
        this.stacks = stacks;
        this.text = text;
        this.id = id;
    }

    public List<Component> getText() {
        return text;
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return INFO;
    }

    @Override
    @Nullable
    public ResourceLocation getId() {
        return id;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return stacks;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return List.of();
    }

    @Override
    public int getDisplayWidth() {
        return 144;
    }

    @Override
    public int getDisplayHeight() {
        return 18 + 10 * text.size();
    }

    /**
     * Adds no widgets here, whereas EMI's info recipe lays out its stacks and text.
     */
    @Override
    public void addWidgets(WidgetHolder widgets) {
    }
}
