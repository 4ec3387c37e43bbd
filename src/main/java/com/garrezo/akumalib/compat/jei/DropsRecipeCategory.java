/*
 * Shows a profession drops category in JEI. Each Drop has one input slot holding all its sources,
 * up to DROPS_MAX_OUTPUTS output slots, an arrow, optional level and XP lines, and a "where" label
 * whose hover tooltip lists the drop's locations. Every size and position comes from RecipeViewers
 * constants and helpers. The recipe type is keyed on the category id, which AkumaJeiPlugin also
 * uses to fetch this category's drops and catalysts.
 */
package com.garrezo.akumalib.compat.jei;

import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.compat.RecipeViewers;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * JEI rendering of {@link ProfessionDrops.Category}.
 */
public class DropsRecipeCategory implements IRecipeCategory<ProfessionDrops.Drop> {

    private final ProfessionDrops.Category category;
    private final RecipeType<ProfessionDrops.Drop> type;
    private final IDrawable icon;
    private final IDrawable arrow;

    public DropsRecipeCategory(ProfessionDrops.Category category, IGuiHelper helper) {
        this.category = category;
        // The type id is the category id, so drops that AkumaJeiPlugin registers under that id
        // land in this category.
        this.type = new RecipeType<>(category.id(), ProfessionDrops.Drop.class);
        // The icon supplier is read once, here; later changes to what it returns do not reach the
        // icon.
        this.icon = helper.createDrawableItemStack(category.icon().get());
        this.arrow = helper.getRecipeArrow();
    }

    public ProfessionDrops.Category getCategory() {
        return this.category;
    }

    @Override
    public RecipeType<ProfessionDrops.Drop> getRecipeType() {
        return this.type;
    }

    @Override
    public Component getTitle() {
        return this.category.title();
    }

    @Override
    public int getWidth() {
        return RecipeViewers.DROPS_WIDTH;
    }

    @Override
    public int getHeight() {
        return RecipeViewers.DROPS_HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ProfessionDrops.Drop drop,
                          IFocusGroup focuses) {
        // Each slot is placed one pixel right and down of the layout point. Every source stack in
        // the slot gets the drop's "where" lines added to its tooltip.
        builder.addInputSlot(RecipeViewers.DROPS_SOURCE_X + 1, RecipeViewers.DROPS_ROW_Y + 1)
                .setStandardSlotBackground()
                .addItemStacks(drop.sources())
                .addTooltipCallback((slot, tooltip) -> tooltip.addAll(drop.where()));
        // The profession is read once and captured by each output's tooltip lambda below.
        Profession profession = this.category.getProfession();
        int index = 0;
        // At most ten outputs are shown.
        for (ProfessionDrops.Output output : drop.outputs()) {
            // Outputs past the limit get no slot and no overflow marker. With 13 outputs, indices
            // 0 to 9 are shown and the last 3 are not.
            if (index >= RecipeViewers.DROPS_MAX_OUTPUTS) {
                break;
            }
            // The index picks the output's cell through dropsOutputX and dropsOutputY, with the
            // same one-pixel offset as the source slot.
            builder.addOutputSlot(RecipeViewers.dropsOutputX(index) + 1,
                            RecipeViewers.dropsOutputY(index) + 1)
                    .setStandardSlotBackground()
                    .addItemStack(output.stack())
                    .addTooltipCallback((slot, tooltip) ->
                            tooltip.addAll(output.tooltip(profession, true)));
            index++;
        }
    }

    @Override
    public void draw(ProfessionDrops.Drop drop, IRecipeSlotsView slots, GuiGraphics graphics,
                     double mouseX, double mouseY) {
        // The arrow's y uses the same +1 as the slots, so it lines up with the source slot's row.
        this.arrow.draw(graphics, RecipeViewers.DROPS_ARROW_X, RecipeViewers.DROPS_ROW_Y + 1);

        Font font = Minecraft.m_91087_().f_91062_;
        Component level = RecipeViewers.dropsLevelLine(this.category, drop);
        // A null line means there is nothing to show. The level line is placed at the top-left (0,
        // 0) and the XP line at y 51.
        if (level != null) {
            graphics.m_280614_(font, level, 0, 0, RecipeViewers.TEXT_COLOUR, false);
        }
        Component xp = RecipeViewers.dropsXpLine(drop);
        if (xp != null) {
            graphics.m_280614_(font, xp, 0, 51, RecipeViewers.TEXT_COLOUR, false);
        }
        // The label is placed only when there are locations, which is the same condition the
        // tooltip check below uses.
        if (!drop.where().isEmpty()) {
            graphics.m_280614_(font, RecipeViewers.whereLabel(),
                    RecipeViewers.whereLabelX(), 0, RecipeViewers.WHERE_COLOUR, false);
        }
    }

    @Override
    public List<Component> getTooltipStrings(ProfessionDrops.Drop drop, IRecipeSlotsView slots,
                                             double mouseX, double mouseY) {
        // Hit test for the label: the band from y 0 up to 9, where the label row sits, and from
        // whereLabelX rightwards. For example, the mouse at (whereLabelX + 5, 4) returns the
        // locations, while at (whereLabelX + 5, 12) it returns an empty list.
        if (!drop.where().isEmpty() && mouseY < 9
                && mouseX >= RecipeViewers.whereLabelX()) {
            return drop.where();
        }
        return List.of();
    }
}
