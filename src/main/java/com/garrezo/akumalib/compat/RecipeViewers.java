package com.garrezo.akumalib.compat;

import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.api.workstations.Workstations;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Shared, viewer-independent view of the data behind the Workstation and Drops recipe categories:
 * which blocks back each workstation category and each one's recipes, item tooltip notes, the
 * level, xp and "Where" lines of a drop, and the layout shared by every viewer.
 */
public final class RecipeViewers {
    private RecipeViewers() {
    }

    // ---- palette and layout, shared by every viewer's category and info pages
    public static final int TEXT_COLOUR = 0x404040;
    public static final int WHERE_COLOUR = 0x2060A0;

    // ---- drops-page geometry: a 150x60 page ----

    /** The drops page width. */
    public static final int DROPS_WIDTH = 150;

    /** The drops page height. */
    public static final int DROPS_HEIGHT = 60;

    /** The source slot's top edge, level with the first output row. */
    public static final int DROPS_ROW_Y = 12;

    /** The source slot's left edge. */
    public static final int DROPS_SOURCE_X = 0;

    /** The arrow's left edge. */
    public static final int DROPS_ARROW_X = 22;

    /** At most this many outputs are drawn. */
    public static final int DROPS_MAX_OUTPUTS = 10;

    /** The output row's left edge, clear of the slot and the arrow. */
    private static final int DROPS_OUTPUT_X = 52;

    /** Outputs per output row. */
    private static final int DROPS_PER_ROW = 5;

    /** The pitch of an interface slot. */
    private static final int SLOT = 18;

    /** The canvas x of the output at 0-based {@code index}, for whichever viewer draws it. */
    public static int dropsOutputX(int index) {
        // Columns wrap every DROPS_PER_ROW outputs; index 7 gives 52 + 2 * 18 = 88. Only two rows
        // fit the 60-high page, which DROPS_MAX_OUTPUTS keeps to.
        return (DROPS_OUTPUT_X + (index % DROPS_PER_ROW) * SLOT);
    }

    /** The canvas y of the output at 0-based {@code index}. */
    public static int dropsOutputY(int index) {
        // Row advances every DROPS_PER_ROW outputs; index 7 gives 12 + 1 * 18 = 30, and the last
        // allowed index 9 gives the same row.
        return (DROPS_ROW_Y + (index / DROPS_PER_ROW) * SLOT);
    }

    /**
     * The level line of {@code drop}, or {@code null} when the drop needs no more than level 1.
     */
    @Nullable
    public static Component dropsLevelLine(ProfessionDrops.Category category, ProfessionDrops.Drop drop) {
        // Level 1 or less (including zero or negative) yields no line, so the page top-left stays
        // empty for entry-level drops.
        return drop.level() > 1 ? category.levelLine(drop.level()) : null;
    }

    /** The drops page's underlined "Where" label. */
    public static Component whereLabel() {
        return Component.m_237115_("akumalib.drops.where").m_130940_(ChatFormatting.UNDERLINE);
    }

    /** "Where" right-aligned to the page edge, so each viewer need not measure the string itself. */
    public static int whereLabelX() {
        // Reads the client font, so this may only be called on the client once Minecraft is
        // initialised; the result can go negative if the label is wider than the page.
        return DROPS_WIDTH - Minecraft.m_91087_().f_91062_.m_92852_(whereLabel());
    }

    /**
     * The xp of {@code drop} followed by its notes, joined by a middle dot, or {@code null} when
     * there is neither.
     */
    @Nullable
    public static Component dropsXpLine(ProfessionDrops.Drop drop) {
        // Starts null so that a drop with no xp and no notes returns null instead of an empty
        // component.
        MutableComponent line = null;
        // Zero or negative xp is omitted; notes then start the line without a leading separator.
        if (drop.xp() > 0L)
            line = Component.m_237110_("akumalib.workstation.xp", drop.xp());
        for (Component note : drop.notes())
            line = line == null ? note.m_6881_() : line.m_130946_(" \u00b7 ").m_7220_(note);
        return line;
    }

    // ---- workstation categories -----------------------------------------------------------

    /**
     * One workstation category: the recipe type and every block that backs it.
     * {@code blocks} is never empty; the first is the page's icon and title.
     */
    public record WorkstationCategory(ResourceLocation id, RecipeType<?> type, List<WorkstationBlock> blocks) {
        public WorkstationBlock main() {
            // Throws if blocks is empty; categories() only builds a category after at least one
            // block was grouped under its type.
            return blocks.get(0);
        }

        /** The block's translated name, which titles the category in every viewer. */
        public Component title() {
            return main().m_49954_();
        }

        /**
         * The client's recipes for this category. Empty while no client level is loaded.
         */
        public List<ProfessionRecipe> recipes() {
            Minecraft mc = Minecraft.m_91087_();
            // Without a loaded level there is no recipe manager, so callers get an immutable empty
            // list rather than null.
            return mc.f_91073_ == null ? List.of() : recipes(mc.f_91073_.m_7465_());
        }

        /** The same recipes read from a manager the viewer hands over. */
        public List<ProfessionRecipe> recipes(RecipeManager recipeManager) {
            return Workstations.getRecipes(recipeManager, type);
        }

        /** "{profession} level {n}" for the page's left label. */
        public Component levelLine(ProfessionRecipe recipe) {
            return Component.m_237110_("akumalib.workstation.level",
                    main().getProfession().getDisplayName(), recipe.getLevel());
        }

        /** "{n} xp" for the page's right label. */
        public Component xpLine(ProfessionRecipe recipe) {
            return Component.m_237110_("akumalib.workstation.xp", recipe.getXp());
        }
    }

    // ---- item tooltip notes ----------------------------------------------------------------

    /**
     * Text a viewer shows on an info page for each of the supplied items.
     */
    public record ItemNote(Supplier<List<ItemStack>> items, List<Component> text) { }

    /**
     * Copy-on-write so notes may be registered while a viewer iterates them on another thread.
     */
    private static final List<ItemNote> NOTES = new CopyOnWriteArrayList<>();

    /**
     * Registers {@code text} as a note for every stack {@code items} supplies; the supplier is
     * invoked each time a viewer reads the notes.
     */
    public static void note(Supplier<List<ItemStack>> items, Component... text) {
        // List.of rejects null text entries, so a null Component fails here at registration.
        NOTES.add(new ItemNote(items, List.of(text)));
    }

    /**
     * A snapshot of the registered notes.
     */
    public static List<ItemNote> notes() {
        // Immutable copy; later registrations do not show up in a list already handed out.
        return List.copyOf(NOTES);
    }

    /**
     * Every workstation recipe type that has at least one registered block, in block registry order.
     */
    public static List<WorkstationCategory> categories() {
        // Linked map keeps the first-seen order of each recipe type, so category order follows
        // block registry order.
        Map<RecipeType<?>, List<WorkstationBlock>> grouped = new LinkedHashMap<>();
        for (Block block : ForgeRegistries.BLOCKS)
            if (block instanceof WorkstationBlock workstation)
                grouped.computeIfAbsent(workstation.getRecipeType(), type -> new ArrayList<>())
                        .add(workstation);

        List<WorkstationCategory> categories = new ArrayList<>();
        grouped.forEach((type, blocks) -> {
            @SuppressWarnings("deprecation")
            ResourceLocation id = ForgeRegistries.RECIPE_TYPES.getKey(type);
            // Types missing from the recipe type registry are dropped, since a category needs an
            // id.
            if (id != null)
                categories.add(new WorkstationCategory(id, type, List.copyOf(blocks)));
        });
        return categories;
    }
}
