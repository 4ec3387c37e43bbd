package com.garrezo.akumalib.compat.emi;

import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.compat.RecipeViewers;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;

/**
 * One workstation recipe on a plain canvas: the portions in columns on the left, the result on
 * the right, and the level and XP as page text.
 */
public class WorkstationEmiRecipe extends BasicEmiRecipe {
    private static final int WIDTH = 176;
    private static final int LINE = 18;
    private static final int LINES = 6;
    private static final int COLUMNS = 2;
    private static final int COLUMN = 47;
    private static final int TOP = 11;
    private static final int ARROW_X = 100;
    private static final int OUTPUT_X = 134;

    private static final int TEXT_COLOUR = RecipeViewers.TEXT_COLOUR;

    private final RecipeViewers.WorkstationCategory workstation;
    private final ProfessionRecipe recipe;
    private final List<ProfessionRecipe.Portion> portions;

    public WorkstationEmiRecipe(EmiRecipeCategory category, RecipeViewers.WorkstationCategory workstation,
                                ProfessionRecipe recipe) {
        super(category, recipe.m_6423_(), WIDTH, height(recipe));
        this.workstation = workstation;
        this.recipe = recipe;
        this.portions = recipe.getPortions();

        for (ProfessionRecipe.Portion portion : this.portions) {
            this.inputs.add(EmiIngredient.of(portion.ingredient(), portion.count()));
        }
        this.outputs.add(EmiStack.of(recipe.getResult()));
    }

    // Portion rows (at most LINES; further portions wrap into another column) plus a margin
    // above and below for the text lines.
    private static int height(ProfessionRecipe recipe) {
        // Zero portions still reserves one row; more than LINES portions wrap into columns rather
        // than extending height.
        int rows = (int) Math.min(LINES, Math.max(1, recipe.getPortions().size()));
        // One row gives 11 + 18 + 11 = 40; six rows give 11 + 108 + 11 = 130.
        return TOP + rows * LINE + 11;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        int rows = (int) Math.min(LINES, Math.max(1, this.portions.size()));
        // Centres the output on the portion rows; with 3 rows, 11 + 54 / 2 = 38, so the large slot
        // sits at 30.
        int midline = TOP + rows * LINE / 2;
        int output = midline - 8;

        // Two columns fit left of the arrow, so portions past the twelfth get no slot, as in JEI.
        for (int index = 0; index < Math.min(this.inputs.size(), LINES * COLUMNS); index++) {
            // Each column holds LINES portions; index 7 goes to x 48, y 11 + 18 = 29.
            int x = 1 + (index / LINES) * COLUMN;
            int y = TOP + (index % LINES) * LINE;
            widgets.addSlot(this.inputs.get(index), x, y);
        }

        widgets.addTexture(EmiTexture.EMPTY_ARROW, ARROW_X, output + 1);
        widgets.addSlot(this.outputs.get(0), OUTPUT_X, output).large(true).recipeContext(this);

        widgets.addText(this.workstation.levelLine(this.recipe), 1, 1, TEXT_COLOUR, false);
        // Drawn 9 above the bottom edge, inside the bottom margin height() reserves.
        widgets.addText(this.workstation.xpLine(this.recipe), 92, height(this.recipe) - 9, TEXT_COLOUR, false);
    }
}
