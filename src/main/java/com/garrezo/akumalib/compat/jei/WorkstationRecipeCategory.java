/*
 * Shows a workstation's ProfessionRecipe in a 176 by 130 panel. Up to roomForLines input portions
 * sit in two columns of six, each with an "xN" label when its count is above one, and a "+N" marks
 * portions that do not fit. The arrow and the result slot sit at the panel's vertical middle, with
 * the level line at the top and the XP line at the bottom right. setRecipe and draw apply the same
 * cap and the same lineX and lineY, so every count label lands beside its slot.
 */
package com.garrezo.akumalib.compat.jei;

import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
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
 * JEI rendering of {@link RecipeViewers.WorkstationCategory}.
 *
 * <p>The geometry is the named constants below.
 */
public class WorkstationRecipeCategory implements IRecipeCategory<ProfessionRecipe> {

    /** The panel. */
    static final int WIDTH = 176;
    /** Input lines: six to a column, two columns. */
    private static final int LINE = 18;
    private static final int LINES = 6;
    private static final int COLUMNS = 2;
    /**
     * Horizontal step from one input column to the next.
     */
    private static final int COLUMN = 47;
    /**
     * The first input row starts at y 11, below the level line placed at y 1.
     */
    private static final int TOP = 11;
    static final int HEIGHT = 130;

    /** The count sits to the right of each line's stack. */
    private static final int COUNT_X = 20;

    /** The arrow down the middle of the panel, and the product's slot after it. */
    private static final int ARROW_X = 100;
    private static final int OUTPUT_X = 134;
    /**
     * (130 - 16) / 2 = 57, the y that centres a 16-pixel item slot in the panel.
     */
    private static final int MIDDLE = (HEIGHT - 16) / 2;

    /**
     * Fully opaque dark grey in ARGB; the FF alpha byte keeps the text from being drawn
     * transparent.
     */
    private static final int TEXT_COLOUR = 0xFF404040;

    private final RecipeViewers.WorkstationCategory workstation;
    private final RecipeType<ProfessionRecipe> type;
    private final IDrawable icon;
    private final IDrawable arrow;

    public WorkstationRecipeCategory(RecipeViewers.WorkstationCategory workstation, IGuiHelper helper) {
        this.workstation = workstation;
        this.type = new RecipeType<>(workstation.id(), ProfessionRecipe.class);
        // The panel's icon is the workstation's main item.
        this.icon = helper.createDrawableItemLike(workstation.main());
        this.arrow = helper.getRecipeArrow();
    }

    public RecipeViewers.WorkstationCategory getWorkstation() {
        return this.workstation;
    }

    /** The left corner of a line's slot: two neat columns, dealt down row by row. */
    static int lineX(int line) {
        return 1 + line / LINES * COLUMN;
    }

    static int lineY(int line) {
        return TOP + line % LINES * LINE;
    }

    /** The most lines the two columns hold. */
    static int roomForLines() {
        // 6 * 2 = 12. Both setRecipe and draw cap at this value, so a recipe with more portions
        // never gets a thirteenth slot.
        return LINES * COLUMNS;
    }

    @Override
    public RecipeType<ProfessionRecipe> getRecipeType() {
        return this.type;
    }

    @Override
    public Component getTitle() {
        return this.workstation.title();
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ProfessionRecipe recipe, IFocusGroup focuses) {
        List<ProfessionRecipe.Portion> portions = recipe.getPortions();
        // Portions beyond the twelfth get no slot; draw reports how many were left out as "+N".
        for (int line = 0; line < Math.min(portions.size(), roomForLines()); line++) {
            builder.addInputSlot(lineX(line), lineY(line))
                    .setStandardSlotBackground()
                    .addIngredients(portions.get(line).ingredient());
        }
        // The result slot sits at (134, 57), on the same row as the arrow drawn at y 58.
        builder.addOutputSlot(OUTPUT_X, MIDDLE)
                .setOutputSlotBackground()
                .addItemStack(recipe.getResult());
        // Marks the recipe as shapeless in JEI, since the portions have no grid positions.
        builder.setShapeless();
    }

    @Override
    public void draw(ProfessionRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics,
                     double mouseX, double mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;

        List<ProfessionRecipe.Portion> portions = recipe.getPortions();
        // The same cap as setRecipe, so labels are only placed for lines that have a slot.
        int shown = Math.min(portions.size(), roomForLines());
        for (int line = 0; line < shown; line++) {
            int count = portions.get(line).count();
            // A count of one gets no label; only "x2" and higher are shown.
            if (count > 1) {
                graphics.m_280056_(font, "x" + count,
                        lineX(line) + COUNT_X, lineY(line) + 5, TEXT_COLOUR, false);
            }
        }
        if (portions.size() > shown) {
            // With 15 portions, 12 are shown and "+3" is placed at (1, 121), the bottom row.
            graphics.m_280056_(font, "+" + (portions.size() - shown),
                    1, HEIGHT - 9, TEXT_COLOUR, false);
        }

        // The arrow is one pixel below MIDDLE, at y 58.
        this.arrow.draw(graphics, ARROW_X, MIDDLE + 1);

        graphics.m_280614_(font, this.workstation.levelLine(recipe),
                1, 1, TEXT_COLOUR, false);
        // The XP line starts 84 pixels from the right edge, at (92, 121): the same bottom row as
        // the "+N" marker, on the right half.
        graphics.m_280614_(font, this.workstation.xpLine(recipe),
                WIDTH - 84, HEIGHT - 9, TEXT_COLOUR, false);
    }
}
