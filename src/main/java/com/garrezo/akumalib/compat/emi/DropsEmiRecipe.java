/*
 * Builds one EMI page for a single profession drop. The constructor folds all of the drop's
 * sources into one ingredient and adds up to RecipeViewers.DROPS_MAX_OUTPUTS outputs with their
 * chances. addWidgets then places them with RecipeViewers' shared drops geometry, adding the
 * level, xp and "Where" labels only when each has content. Both methods take outputs through
 * shown(), so output widget i always matches outputs entry i.
 */
package com.garrezo.akumalib.compat.emi;

import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.compat.RecipeViewers;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * One drop: sources -> arrow -> outputs, with the level, xp and "Where" labels.
 */
public class DropsEmiRecipe extends BasicEmiRecipe {
    private final ProfessionDrops.Category drops;
    private final ProfessionDrops.Drop drop;

    public DropsEmiRecipe(EmiRecipeCategory category, ProfessionDrops.Category drops,
                          ProfessionDrops.Drop drop, ResourceLocation id) {
        super(category, id, RecipeViewers.DROPS_WIDTH, RecipeViewers.DROPS_HEIGHT);
        this.drops = drops;
        this.drop = drop;

        // The sources become alternatives in a single ingredient, so inputs holds exactly one
        // entry, which addWidgets reads at index 0.
        this.inputs.add(EmiIngredient.of(drop.sources().stream()
                .map(stack -> (EmiIngredient) EmiStack.of(stack))
                .toList()));
        for (ProfessionDrops.Output out : shown()) {
            this.outputs.add(EmiStack.of(out.stack()).setChance(out.chance()));
        }
    }

    /**
     * Outputs beyond the cap are cut off; for example, 13 outputs leave the first 10. subList
     * gives a view of the drop's own list rather than a copy.
     */
    private List<ProfessionDrops.Output> shown() {
        List<ProfessionDrops.Output> outputs = this.drop.outputs();
        return outputs.size() > RecipeViewers.DROPS_MAX_OUTPUTS
                ? outputs.subList(0, RecipeViewers.DROPS_MAX_OUTPUTS)
                : outputs;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        SlotWidget source = widgets.addSlot(this.inputs.get(0), RecipeViewers.DROPS_SOURCE_X, RecipeViewers.DROPS_ROW_Y);
        // The source slot's tooltip lists where the drop is found.
        this.drop.where().forEach(source::appendTooltip);

        widgets.addTexture(EmiTexture.EMPTY_ARROW, RecipeViewers.DROPS_ARROW_X, RecipeViewers.DROPS_ROW_Y + 1);

        Profession profession = this.drops.getProfession();
        List<ProfessionDrops.Output> shown = shown();
        for (int i = 0; i < shown.size(); i++) {
            // Output i sits at row i / 5 and column i % 5; for example, i = 7 gives x = 52 + 2 *
            // 18 = 88 and y = 12 + 18 = 30.
            SlotWidget slot = widgets.addSlot(this.outputs.get(i),
                    RecipeViewers.dropsOutputX(i), RecipeViewers.dropsOutputY(i)).recipeContext(this);
            for (Component line : shown.get(i).tooltip(profession, false)) {
                slot.appendTooltip(line);
            }
        }

        // A drop needing only level 1 returns null, so no level text is drawn.
        Component level = RecipeViewers.dropsLevelLine(this.drops, this.drop);
        if (level != null) {
            widgets.addText(level, 0, 0, RecipeViewers.TEXT_COLOUR, false);
        }
        Component xp = RecipeViewers.dropsXpLine(this.drop);
        if (xp != null) {
            // y = 51 places the line on the last 9 pixels of the 60-high page.
            widgets.addText(xp, 0, 51, RecipeViewers.TEXT_COLOUR, false);
        }
        // Right-aligned "Where" label; hovering it shows the locations.
        if (!this.drop.where().isEmpty()) {
            // x is the page width minus the label's rendered width, so the label ends at the right
            // edge; a 30-pixel label gives x = 120, and the hover area below spans 120 to 150.
            int x = RecipeViewers.whereLabelX();
            widgets.addText(RecipeViewers.whereLabel(), x, 0, RecipeViewers.WHERE_COLOUR, false);
            widgets.addTooltipText(this.drop.where(), x, 0, RecipeViewers.DROPS_WIDTH - x, 9);
        }
    }
}
