/*
 * Shows a workstation block's recipes as a scrollable grid of six by five cells, with a side panel
 * that works up the selected recipe, and sends a craft packet when the button is pressed. Setup
 * loads the recipe list once, clamps the selection and builds the craft button; every tick and
 * every grid click re-run Workstations.check to decide whether the button is active. Grid drawing,
 * hit-testing and tooltips all map a cell to a recipe by the same rule, (scrollRow + row) *
 * COLUMNS + column. The recipe state (known, unknown or locked) decides how each item is shaded
 * and how much the panel and tooltip reveal.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.api.workstations.WorkstationMenu;
import com.garrezo.akumalib.api.workstations.Workstations;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.CraftProfessionRecipePacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The workstation menu.
 * <p>
 * One scrollable grid of every recipe a block gives, with the chosen recipe worked
 * up in the panel beside it. Recipes you do not know are drawn darkened, locked ones
 * darker still.
 */
public class WorkstationScreen extends AbstractContainerScreen<WorkstationMenu>
{
    /**
     * Thirty cells are visible at once; each slot is filled 18 pixels wide inside a 20-pixel cell,
     * so neighbours are 2 pixels apart.
     */
    private static final int COLUMNS = 6;
    private static final int ROWS = 5;
    private static final int CELL = 20;

    /**
     * Offsets from the screen's corner; the grid ends at 8 + 6 * 20 = 128, so the panel at 136
     * sits 8 pixels to its right.
     */
    private static final int GRID_X = 8;
    private static final int GRID_Y = 30;
    private static final int PANEL_X = 136;
    private static final int PANEL_WIDTH = 112;

    private static final int BACKGROUND = 0xFFC6C6C6;
    private static final int BORDER_LIGHT = 0xFFFFFFFF;
    private static final int BORDER_DARK = 0xFF555555;
    private static final int SLOT = 0xFF8B8B8B;
    private static final int SELECTED = 0xFFFFD34D;
    private static final int TEXT = 0xFF404040;
    private static final int TEXT_BAD = 0xFFAA2222;
    private static final int TEXT_GOOD = 0xFF227722;

    /**
     * Starts empty rather than null, so if setup finds no block or level the grid, panel and
     * scrolling simply see no recipes.
     */
    private List<ProfessionRecipe> recipes = List.of();
    /**
     * Index into recipes; with an empty list it stays 0, which selectedRecipe treats as no
     * selection.
     */
    private int selected;
    /**
     * Grid rows scrolled past; the first visible recipe is scrollRow * COLUMNS.
     */
    private int scrollRow;
    private Button craftButton;

    public WorkstationScreen(WorkstationMenu menu, Inventory inventory, Component title)
    {
        super(menu, inventory, title);
        // The 256 by 180 size sets the outer panel and the craft button's place.
        this.f_97726_ = 256;
        this.f_97727_ = 180;
    }

    @Override
    protected void m_7856_()
    {
        super.m_7856_();

        // The only place recipes are loaded; a list for the local player is preferred, and the
        // level-wide one is used when there is no player.
        WorkstationBlock block = this.f_97732_.getWorkstation();
        if (block != null && this.f_96541_ != null && this.f_96541_.f_91073_ != null)
            this.recipes = this.f_96541_.f_91074_ != null
                    ? Workstations.getRecipes(this.f_96541_.f_91074_, block)
                    : Workstations.getRecipes(this.f_96541_.f_91073_, block);

        // With an empty list, max(0, -1) gives 0, so selected never goes negative.
        this.selected = Mth.m_14045_(this.selected, 0, Math.max(0, this.recipes.size() - 1));

        // The button spans the panel's column; with a height of 180 its top sits at 152 and, 20
        // tall, it ends 8 pixels above the bottom edge.
        this.craftButton = this.m_142416_(Button
                .m_253074_(Component.m_237115_("akumalib.workstation.craft"), button -> this.craft())
                .m_252987_(this.f_97735_ + PANEL_X, this.f_97736_ + this.f_97727_ - 28, PANEL_WIDTH, 20)
                .m_253136_());
        // Must follow the button's creation, since updateCraftButton writes to it.
        this.updateCraftButton();
    }

    @Override
    protected void m_181908_()
    {
        super.m_181908_();
        // Re-checked every tick so the button follows inventory and level changes without waiting
        // for a click.
        this.updateCraftButton();
    }

    private void updateCraftButton()
    {
        ProfessionRecipe recipe = this.selectedRecipe();
        WorkstationBlock block = this.f_97732_.getWorkstation();
        // Any result other than OK from Workstations.check, such as missing ingredients, disables
        // the button.
        this.craftButton.f_93623_ = recipe != null && block != null
                && this.f_96541_ != null && this.f_96541_.f_91074_ != null
                && Workstations.check(this.f_96541_.f_91074_, block, recipe) == Workstations.CraftCheck.OK;
    }

    private void craft()
    {
        ProfessionRecipe recipe = this.selectedRecipe();
        // With no selection nothing is sent; the button's active flag is what keeps uncraftable
        // recipes from reaching here.
        if (recipe != null)
            AkumaNetwork.CHANNEL.sendToServer(new CraftProfessionRecipePacket(recipe.m_6423_()));
    }

    private ProfessionRecipe selectedRecipe()
    {
        return this.selected >= 0 && this.selected < this.recipes.size() ? this.recipes.get(this.selected) : null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button)
    {
        // Grid clicks are consumed before the parent sees them; clicks outside the grid fall
        // through.
        int index = this.recipeAt(mouseX, mouseY);
        if (index >= 0)
        {
            this.selected = index;
            this.updateCraftButton();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta)
    {
        // Rows beyond the visible five: 32 recipes make ceil(32 / 6) = 6 rows, so one row of
        // scroll; 20 recipes make 4 rows and max(0, -1) gives none.
        int rows = Math.max(0, Mth.m_184652_(this.recipes.size(), COLUMNS) - ROWS);
        // Only the sign of delta counts, so each wheel step moves one row; a positive delta
        // scrolls up. The event is always consumed.
        this.scrollRow = Mth.m_14045_(this.scrollRow - (int) Math.signum(delta), 0, rows);
        return true;
    }

    /** The recipe under the cursor, or -1. */
    private int recipeAt(double mouseX, double mouseY)
    {
        // Pixel offsets inside the grid; the 2-pixel gaps between slots still count as part of the
        // cell to their left or above.
        int column = ((int) mouseX - this.f_97735_ - GRID_X);
        int row = ((int) mouseY - this.f_97736_ - GRID_Y);
        if (column < 0 || row < 0 || column >= COLUMNS * CELL || row >= ROWS * CELL)
            return -1;

        // With scrollRow 1 and offsets (45, 27): row 27 / 20 = 1, column 45 / 20 = 2, index (1 +
        // 1) * 6 + 2 = 14. Empty cells past the last recipe give -1.
        int index = (this.scrollRow + row / CELL) * COLUMNS + column / CELL;
        return index < this.recipes.size() ? index : -1;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        // The recipe tooltip is drawn after the parent's pass so it lies above slots and labels.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderRecipeTooltip(graphics, mouseX, mouseY);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY)
    {
        // This pass draws in screen coordinates, so it adds the screen's corner to every offset.
        int x = this.f_97735_;
        int y = this.f_97736_;
        panel(graphics, x, y, this.f_97726_, this.f_97727_);

        // Recipe grid.
        for (int row = 0; row < ROWS; row++)
            for (int column = 0; column < COLUMNS; column++)
            {
                int sx = x + GRID_X + column * CELL;
                int sy = y + GRID_Y + row * CELL;
                // Uses the same index rule as recipeAt, so the highlight scrolls with its recipe
                // and vanishes when that recipe is out of view; empty cells still get a grey slot.
                int index = (this.scrollRow + row) * COLUMNS + column;
                graphics.m_280509_(sx, sy, sx + 18, sy + 18, index == this.selected ? SELECTED : SLOT);
            }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY)
    {
        // This pass draws relative to the screen's corner, which is why GRID_X is used without
        // adding the corner.
        graphics.m_280614_(this.f_96547_, this.f_96539_, GRID_X, 6, TEXT, false);

        WorkstationBlock workstation = this.f_97732_.getWorkstation();
        // Without a block or player only the title is drawn.
        if (workstation == null || this.f_96541_ == null || this.f_96541_.f_91074_ == null)
            return;

        // The player's level in the block's profession.
        Profession profession = workstation.getProfession();
        int level = AkumaProfessions.getLevel(this.f_96541_.f_91074_, profession);
        graphics.m_280614_(this.f_96547_, Component
                .m_237110_("akumalib.workstation.level", profession.getDisplayName(), level), GRID_X, 17, 0xFF707070, false);

        this.renderGrid(graphics, profession);
        this.renderPanel(graphics, workstation, profession);
    }

    private void renderGrid(GuiGraphics graphics, Profession profession)
    {
        if (this.recipes.isEmpty())
        {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("akumalib.workstation.empty"), GRID_X, GRID_Y + 4, TEXT, false);
            return;
        }

        for (int row = 0; row < ROWS; row++)
            for (int column = 0; column < COLUMNS; column++)
            {
                int index = (this.scrollRow + row) * COLUMNS + column;
                // Recipes fill cells in order, so the first index past the end means every later
                // cell is empty too, and returning ends both loops.
                if (index >= this.recipes.size())
                    return;

                ProfessionRecipe recipe = this.recipes.get(index);
                // The one-pixel offset centres the 16-pixel item in its 18-pixel slot.
                this.renderRecipeItem(graphics, recipe.getResult(), state(profession, recipe),
                        GRID_X + column * CELL + 1, GRID_Y + row * CELL + 1);
            }
    }

    private void renderPanel(GuiGraphics graphics, WorkstationBlock workstation, Profession profession)
    {
        ProfessionRecipe recipe = this.selectedRecipe();
        if (recipe == null)
            return;

        Workstations.RecipeState state = state(profession, recipe);
        int x = PANEL_X;
        int y = 30;

        // What comes out.
        ItemStack result = recipe.getResult();
        this.renderRecipeItem(graphics, result, state, x, y);
        // Unknown and locked recipes hide the result's name, though the item is still drawn,
        // shaded.
        Component name = state == Workstations.RecipeState.KNOWN
                ? result.m_41786_() : Component.m_237115_("akumalib.workstation.unknown_recipe");
        // Wraps to the panel width minus the icon column and a 2-pixel gap, keeping at most two
        // 9-pixel lines.
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(name, PANEL_WIDTH - CELL - 2);
        for (int i = 0; i < Math.min(2, lines.size()); i++)
            graphics.m_280649_(this.f_96547_, lines.get(i), x + CELL, y + 1 + i * 9, TEXT, false);
        y += CELL + 2;

        // The level it needs.
        boolean professionReady = state != Workstations.RecipeState.LOCKED;
        // Green unless LOCKED, so a recipe that is merely unknown at a high enough level still
        // shows green here.
        graphics.m_280614_(this.f_96547_, Component
                .m_237110_("akumalib.workstation.requires_level", profession.getDisplayName(), recipe.getLevel()),
                x, y, professionReady ? TEXT_GOOD : TEXT_BAD, false);
        y += 11;

        // What it pays at the current level.
        long pays = recipe.getXpFor(AkumaProfessions.getLevel(this.f_96541_.f_91074_, profession));
        // The amount comes from getXpFor at the player's current level, so it changes as the
        // player levels.
        graphics.m_280614_(this.f_96547_, Component.m_237110_("akumalib.workstation.xp", pays), x, y, TEXT, false);
        y += 13;

        // The ingredients, with how many of each the player carries.
        Inventory inventory = this.f_96541_.f_91074_.m_150109_();
        List<ProfessionRecipe.Portion> portions = recipe.getPortions();
        for (int i = 0; i < portions.size(); i++)
        {
            // Five ingredients per row: the eighth (i = 7) lands in column 2, row 1, at x + 40, y
            // + 20.
            int sx = x + (i % 5) * CELL;
            int sy = y + (i / 5) * CELL;
            graphics.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, SLOT);

            ProfessionRecipe.Portion portion = portions.get(i);
            ItemStack[] options = portion.ingredient().m_43908_();
            // An ingredient that matches no items leaves its slot empty with no count.
            if (options.length == 0)
                continue;
            // Cycles the shown option once a second by the wall clock; with three options, second
            // 10 shows option 1.
            graphics.m_280480_(options[(int) ((System.currentTimeMillis() / 1000) % options.length)], sx, sy);

            int have = Workstations.count(inventory, portion.ingredient());
            // The held amount is capped at 99 for display only; the colour below compares the real
            // amount.
            String count = Math.min(have, 99) + "/" + portion.count();
            graphics.m_280168_().m_85836_();
            // Lifted 200 on the z axis so the count draws over the item, right-aligned to the
            // slot's edge.
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            graphics.m_280056_(this.f_96547_, count, sx + 17 - this.f_96547_.m_92895_(count), sy + 9,
                    have >= portion.count() ? 0xFFFFFFFF : 0xFFFF5555, true);
            graphics.m_280168_().m_85849_();
        }
        // Moves past the ingredient rows: seven portions make two rows, so y advances 2 * 20 + 4 =
        // 44.
        y += Mth.m_184652_(portions.size(), 5) * CELL + 4;

        // Why it cannot be crafted, if anything.
        Component reason = switch (Workstations.check(this.f_96541_.f_91074_, workstation, recipe))
        {
            // OK and any other result map to null, which shows no reason.
            case NO_PROFESSION -> Component.m_237110_("akumalib.workstation.no_profession", profession.getDisplayName());
            case NOT_LEARNED -> Component.m_237115_("akumalib.workstation.not_learned");
            case MISSING_INGREDIENTS -> Component.m_237115_("akumalib.workstation.missing");
            default -> null;
        };
        if (reason != null)
        {
            // Wrapped to the full panel width, at most three lines.
            List<FormattedCharSequence> reasonLines = this.f_96547_.m_92923_(reason.m_6881_().m_130940_(ChatFormatting.DARK_RED), PANEL_WIDTH);
            for (int i = 0; i < Math.min(3, reasonLines.size()); i++)
                graphics.m_280649_(this.f_96547_, reasonLines.get(i), x, y + i * 9, TEXT_BAD, false);
        }
    }

    private void renderRecipeTooltip(GuiGraphics graphics, int mouseX, int mouseY)
    {
        int index = this.recipeAt(mouseX, mouseY);
        WorkstationBlock workstation = this.f_97732_.getWorkstation();
        // recipeAt already returns -1 for cells past the list, so the get below stays in range.
        if (index < 0 || workstation == null)
            return;

        ProfessionRecipe recipe = this.recipes.get(index);
        Workstations.RecipeState state = state(workstation.getProfession(), recipe);
        // Known recipes get the item's normal tooltip; others never reveal the result.
        if (state == Workstations.RecipeState.KNOWN)
        {
            graphics.m_280153_(this.f_96547_, recipe.getResult(), mouseX, mouseY);
            return;
        }

        // A locked recipe also names the level it needs.
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237115_("akumalib.workstation.unknown_recipe"));
        if (state == Workstations.RecipeState.LOCKED)
            tooltip.add(Component.m_237110_("akumalib.workstation.requires_level",
                    workstation.getProfession().getDisplayName(), recipe.getLevel()).m_130940_(ChatFormatting.RED));
        graphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
    }

    private Workstations.RecipeState state(Profession profession, ProfessionRecipe recipe)
    {
        // The state is computed from Workstations for the local player on every call.
        return Workstations.getState(this.f_96541_.f_91074_, profession, recipe);
    }

    /**
     * A grid slot: the item itself when you know it, and darkened when you do not,
     * darker still when it is locked.
     */
    private void renderRecipeItem(GuiGraphics graphics, ItemStack stack, Workstations.RecipeState state, int x, int y)
    {
        if (state == Workstations.RecipeState.KNOWN)
        {
            graphics.m_280480_(stack, x, y);
            return;
        }

        // The shader colour multiplies the item's colours: 0.05 for locked, 0.25 for unknown.
        float shade = state == Workstations.RecipeState.LOCKED ? 0.05F : 0.25F;
        RenderSystem.setShaderColor(shade, shade, shade, 1.0F);
        graphics.m_280480_(stack, x, y);
        // Reset to white so nothing drawn afterwards is tinted.
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    private static void panel(GuiGraphics graphics, int x, int y, int width, int height)
    {
        // The fill goes first so the one-pixel edges lie on top; the dark bottom and right edges
        // are drawn last and cover the light ones at two corners.
        graphics.m_280509_(x, y, x + width, y + height, BACKGROUND);
        graphics.m_280509_(x, y, x + width, y + 1, BORDER_LIGHT);
        graphics.m_280509_(x, y, x + 1, y + height, BORDER_LIGHT);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, BORDER_DARK);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, BORDER_DARK);
    }
}
