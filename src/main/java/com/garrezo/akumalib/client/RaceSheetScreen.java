/*
 * Renders a two-page book screen showing the local player's race on the left and their traits and
 * arts on the right. The left page is drawn directly and simply stops at the page foot. The right
 * page is first built as a list of Rows, each with a fixed height and a drawing lambda. These are
 * packed into pages by paged, and only the current page is drawn. pages() rebuilds the same rows
 * so the book's page count matches. Any ability icon under the mouse sets hovered, and its tooltip
 * is drawn after everything else.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.arts.Art;
import com.garrezo.akumalib.api.arts.Arts;
import com.garrezo.akumalib.api.creator.AkumaCreator;
import com.garrezo.akumalib.api.creator.CreatorDetails;
import com.garrezo.akumalib.api.creator.CreatorTab;
import com.garrezo.akumalib.api.races.AkumaRaces;
import com.garrezo.akumalib.api.races.AkumaTraits;
import com.garrezo.akumalib.util.AkumaSize;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.ui.screens.AbilitiesListScreen;

/**
 * The race sheet, as a book: the race, its size, bonuses and passives on the left page; traits,
 * arts, masteries and ability progress on the right, paged when they overflow.
 */
public class RaceSheetScreen extends BookScreen {

    /** Size of each ability's square. */
    private static final int ICON = 16;

    /** Size of an ability drawn in a tight row. */
    private static final int TECH = 11;

    /** Height reserved for one ability row, its text beside the icon. */
    private static final int TECH_ROW = 12;

    /** A man's height in blocks: a race's displayed metres are at this scale. */
    private static final float MAN_BLOCKS = 1.8F;

    /** One pre-rendered line: a known height, and a way to paint it. */
    private record Row(int height, @Nullable AbilityCore<?> core, Drawer drawer) {
    }

    /**
     * Paints one row at the given top-left corner. The row's height is fixed beforehand, so paging
     * never needs to draw anything.
     */
    @FunctionalInterface
    private interface Drawer {
        void draw(GuiGraphics graphics, int x, int y);
    }

    /** Tooltip instances, created once per ability. */
    private final Map<AbilityCore<?>, IAbility> abilities = new HashMap<>();
    /**
     * The ability under the mouse this frame. It is cleared at the start of each render and set by
     * drawAbility or the right-page loop.
     */
    @Nullable
    private IAbility hovered;

    public RaceSheetScreen(@Nullable Screen parent) {
        super(Component.m_237115_("akumalib.race_sheet.title"), parent);
    }

    /**
     * This is null before the screen is attached to a client, or when there is no player.
     */
    @Nullable
    private Player player() {
        return this.f_96541_ == null ? null : this.f_96541_.f_91074_;
    }

    /**
     * The rows are rebuilt on each call, so the count follows the player's current traits and
     * arts. With no player there is one page.
     */
    @Override
    protected int pages() {
        Player player = this.player();
        return player == null ? 1 : this.paged(this.rightRows(player)).size();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A left click on the page arrows is consumed here, before the default widget handling
        // sees it.
        if (button == 0 && this.clickArrows(mouseX, mouseY)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * The order is: background, book, both pages, arrows, widgets, and the tooltip last. This
     * keeps the tooltip on top of everything else.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        this.drawBook(graphics);

        this.hovered = null;
        Player player = this.player();
        if (player != null) {
            // The two pages start 22 and 156 pixels from the book's left edge, and both start 14
            // pixels below its top.
            this.renderLeftPage(graphics, player, this.left() + 22, this.top() + 14, mouseX, mouseY);
            this.renderRightPage(graphics, player, this.left() + 156, this.top() + 14, mouseX, mouseY);
        }
        this.drawBackArrow(graphics, mouseX, mouseY);
        this.drawPageArrows(graphics, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        if (this.hovered != null) {
            AbilitiesListScreen.renderAbilityTooltip(graphics, mouseX, mouseY, this.hovered);
        }
    }

    /**
     * The race: its icon and name, the sub-race, the size, the bonuses, and the passive abilities
     * when the race has any to show.
     */
    private void renderLeftPage(GuiGraphics graphics, Player player, int x, int y, int mouseX, int mouseY) {
        // Missing stats data is treated like having no race.
        IEntityStats data = EntityStatsCapability.get(player).orElse(null);
        Optional<Race> race = data == null ? Optional.empty() : data.getRace();
        Optional<Race> subRace = data == null ? Optional.empty() : AkumaRaces.subRace(data);

        if (race.isEmpty()) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("akumalib.race_sheet.no_race"), x, y, MmnmGui.INK_DIM, false);
            return;
        }

        // The sub-race's icon leads, falling back to the race's own.
        ResourceLocation icon = icon(subRace).orElseGet(() -> icon(race).orElse(null));
        int textX = x;
        if (icon != null) {
            RenderSystem.enableBlend();
            // The whole texture is stretched over a 16-pixel square, because the UVs span the full
            // 1 by 1 region. The icon is drawn 2 pixels above the text line.
            graphics.m_280411_(icon, x, y - 2, ICON, ICON, 0.0F, 0.0F, 1, 1, 1, 1);
            RenderSystem.disableBlend();
            textX = x + ICON + 4;
        }
        graphics.m_280614_(this.f_96547_, race.get().getLabel(), textX, y, MmnmGui.INK, false);
        Component kind = subRace.map(sub -> Component.m_237110_("akumalib.race_sheet.sub_race", sub.getLabel()))
                .orElse(Component.m_237115_("akumalib.race_sheet.no_sub_race"));
        int sy = y + 10;
        // The wrap width is the 112-pixel column minus the icon indent, divided by 0.75. That is
        // the same factor rightRows uses to measure small text. With an icon the indent is 20,
        // giving 92 / 0.75 = 122.
        for (FormattedCharSequence line : this.f_96547_.m_92923_(kind, (int) ((112 - (textX - x)) / 0.75F))) {
            small(graphics, line, textX, sy, MmnmGui.INK_DIM);
            sy += 8;
        }

        // The size line starts at least 22 pixels down, so it clears the 16-pixel icon even when
        // the sub-race text is short.
        sy = Math.max(y + 22, sy + 4);
        float size = AkumaSize.size(player);
        // The size is shown twice: as the raw value, and multiplied by 1.8 to give metres at human
        // scale.
        graphics.m_280614_(this.f_96547_,
                Component.m_237110_("akumalib.race_sheet.size", number(size), number(size * MAN_BLOCKS)),
                x, sy, MmnmGui.INK, false);
        sy += 13;

        // Bonuses and passives both stop at the page foot, where the arrows sit.
        List<Component> blurbs = new ArrayList<>();
        // The race's stat lines come before the sub-race's lines, and the two lists are
        // concatenated without removing duplicates.
        details(race).ifPresent(details -> blurbs.addAll(details.getStats()));
        details(subRace).ifPresent(details -> blurbs.addAll(details.getStats()));
        int footerTop = this.arrowY() - 4;

        if (!blurbs.isEmpty()) {
            small(graphics, Component.m_237115_("akumalib.race_sheet.bonuses"), x, sy, MmnmGui.INK_DIM);
            sy += 9;
            for (Component blurb : blurbs) {
                for (FormattedCharSequence line : this.f_96547_.m_92923_(blurb, 112)) {
                    // Overflowing bonuses return from the method entirely, so the passives are
                    // then skipped too.
                    if (sy + 9 > footerTop) {
                        return;
                    }
                    graphics.m_280649_(this.f_96547_, line, x, sy, MmnmGui.INK, false);
                    sy += 10;
                }
            }
            sy += 3;
        }

        // The sub-race's passives replace the race's passives rather than being added to them. The
        // race's list is used only when the sub-race has none.
        List<AbilityCore<?>> passives = passives(subRace);
        if (passives.isEmpty()) {
            passives = passives(race);
        }
        // Passives are drawn only if there is room for their heading plus one full icon row.
        if (passives.isEmpty() || sy + 9 + ICON > footerTop) {
            return;
        }
        small(graphics, Component.m_237115_("akumalib.race_sheet.passives"), x, sy, MmnmGui.INK_DIM);
        sy += 9;

        // The grid has six columns with an 18-pixel pitch. Index 7 falls in column 1, row 1, at x
        // + 18, sy + 18.
        int columns = 6;
        for (int index = 0; index < passives.size(); index++) {
            int cx = x + (index % columns) * (ICON + 2);
            int cy = sy + (index / columns) * (ICON + 2);
            // The grid stops at the first icon whose row would cross the footer. Later icons in
            // that row and all further rows are dropped.
            if (cy + ICON > footerTop) {
                break;
            }
            this.drawAbility(graphics, passives.get(index), cx, cy, ICON, mouseX, mouseY);
        }
    }

    /**
     * Traits, arts, masteries and every ability that trains, one row each. Overflow goes onto
     * further pages.
     */
    private void renderRightPage(GuiGraphics graphics, Player player, int x, int y, int mouseX, int mouseY) {
        // page is clamped because the number of rows can shrink between frames. paged always
        // returns at least one page, so the index never goes below zero.
        List<List<Row>> pages = this.paged(this.rightRows(player));
        page = Math.min(page, pages.size() - 1);

        for (Row row : pages.get(page)) {
            row.drawer().draw(graphics, x, y);
            // Only the 11-pixel icon square at the row's top-left counts as a hover; the text
            // beside it does not.
            if (row.core() != null && over(mouseX, mouseY, x, y, TECH, TECH)) {
                this.hovered = this.abilities.computeIfAbsent(row.core(), AbilityCore::createAbility);
            }
            y += row.height();
        }
    }

    /**
     * Builds every right-page row in display order: the traits section, a 3-pixel gap, then the
     * arts section. Each line of wrapped text becomes its own row, so paging can split a
     * paragraph.
     */
    private List<Row> rightRows(Player player) {
        List<Row> rows = new ArrayList<>();

        // Traits: born ones first, then grafted ones.
        rows.add(this.label(Component.m_237115_("akumalib.race_sheet.traits")));
        // Born traits are every known trait that is not at the OTHER level and that the player
        // carries.
        List<AkumaTraits.Trait> born = new ArrayList<>();
        for (AkumaTraits.Trait trait : AkumaTraits.all()) {
            if (trait.level() != AkumaTraits.Level.OTHER && trait.carriedBy(player)) {
                born.add(trait);
            }
        }
        for (AkumaTraits.Trait trait : born) {
            this.text(rows, Component.m_237110_("akumalib.race_sheet.trait_born", traitName(trait.id())));
        }
        List<ResourceLocation> grafted = AkumaTraits.of(player);
        for (ResourceLocation trait : grafted) {
            this.text(rows, Component.m_237110_("akumalib.race_sheet.trait_grafted", traitName(trait)));
        }
        // With no grafts, the message shown depends on whether the player has any born traits.
        if (grafted.isEmpty()) {
            this.small(rows, Component.m_237115_(born.isEmpty()
                    ? "akumalib.race_sheet.no_trait" : "akumalib.race_sheet.no_graft"));
        }
        rows.add(new Row(3, null, (g, x, y) -> {}));

        rows.add(this.label(Component.m_237115_("akumalib.race_sheet.arts")));
        boolean anyArt = false;
        for (Art art : Arts.all()) {
            if (!Arts.knows(player, art)) {
                continue;
            }
            // A 4-pixel gap separates consecutive arts. No gap is added before the first one.
            if (anyArt) {
                rows.add(new Row(4, null, (g, x, y) -> {}));
            }
            anyArt = true;

            this.text(rows, art.name());
            // Whether the art was born or taught.
            this.small(rows, Component.m_237115_(Arts.isBorn(player, art)
                    ? "akumalib.race_sheet.art_born" : "akumalib.race_sheet.art_taught"));
            for (AbilityCore<?> core : counted(art)) {
                int target = target(art, core);
                int done = Arts.uses(player, core);
                rows.add(new Row(TECH_ROW, core, (g, x, y) -> {
                    drawIcon(g, core, x, y, TECH);
                    small(g, core.getLocalizedName(), x + TECH + 4, y + 2, MmnmGui.INK);
                    // With a target, the count is capped and reads done/target; 7 uses against a
                    // target of 5 shows "5/5" in green. Without a target, only the raw count is
                    // shown.
                    MutableComponent count = Component.m_237113_(target > 0 ? Math.min(done, target) + "/" + target : String.valueOf(done));
                    // The count is right-aligned to the 112-pixel column, measured at 0.75 of the
                    // font width to match small text.
                    small(g, count, x + 112 - (int) (this.f_96547_.m_92852_(count) * 0.75F), y + 2,
                            target > 0 && done >= target ? MmnmGui.GAINED : MmnmGui.INK_DIM);
                }));
            }
            // One line is added per mastery, giving its first ability's name and the number of
            // uses it needs.
            for (Art.Mastery mastery : art.masteries()) {
                this.small(rows, Component.m_237110_("akumalib.race_sheet.mastery",
                        mastery.core().get().getLocalizedName(), mastery.times()));
            }
        }

        if (!anyArt) {
            this.small(rows, Component.m_237115_("akumalib.race_sheet.no_art"));
        }
        return rows;
    }

    /** Packs rows into pages by their height, spilling onto another one rather than off the page. */
    private List<List<Row>> paged(List<Row> rows) {
        int ceiling = this.arrowY() - 4;
        int start = this.top() + 14;
        int room = ceiling - start;
        List<List<Row>> pages = new ArrayList<>();
        List<Row> current = new ArrayList<>();
        int used = 0;
        for (Row row : rows) {
            if (used + row.height() > room && !current.isEmpty()) {
                pages.add(current);
                current = new ArrayList<>();
                used = 0;
            }
            current.add(row);
            used += row.height();
        }
        pages.add(current);
        return pages;
    }

    /**
     * Section headings take 9 pixels and are drawn in small text.
     */
    private Row label(Component text) {
        return new Row(9, null, (g, x, y) -> small(g, text, x, y, MmnmGui.INK_DIM));
    }

    /** Paragraph text wraps onto however many rows it takes to read. */
    private void text(List<Row> rows, Component message) {
        for (FormattedCharSequence line : this.f_96547_.m_92923_(message, 112)) {
            rows.add(new Row(10, null, (g, x, y) -> g.m_280649_(this.f_96547_, line, x, y, MmnmGui.INK, false)));
        }
    }

    /**
     * Each line is wrapped to 149 pixels, which is roughly 112 / 0.75, and takes an 8-pixel row.
     */
    private void small(List<Row> rows, Component message) {
        for (FormattedCharSequence line : this.f_96547_.m_92923_(message, 149)) {
            rows.add(new Row(8, null, (g, x, y) -> small(g, line, x, y, MmnmGui.INK_DIM)));
        }
    }

    /**
     * Draws a square icon, and records the ability for the tooltip if the mouse is over it. The
     * tooltip instance is built once per ability and then reused from the map.
     */
    private void drawAbility(GuiGraphics graphics, AbilityCore<?> core, int x, int y, int size, int mouseX, int mouseY) {
        drawIcon(graphics, core, x, y, size);
        if (over(mouseX, mouseY, x, y, size, size)) {
            this.hovered = this.abilities.computeIfAbsent(core, AbilityCore::createAbility);
        }
    }

    private static void drawIcon(GuiGraphics graphics, AbilityCore<?> core, int x, int y, int size) {
        RenderSystem.enableBlend();
        graphics.m_280411_(core.getIcon(), x, y, size, size, 0.0F, 0.0F, 1, 1, 1, 1);
        RenderSystem.disableBlend();
    }

    /**
     * Every ability counted towards an art, in order and without repeats: the abilities named by
     * its masteries, then its extra counted abilities.
     */
    private static Set<AbilityCore<?>> counted(Art art) {
        Set<AbilityCore<?>> out = new LinkedHashSet<>();
        art.masteries().forEach(mastery -> mastery.cores().forEach(core -> out.add(core.get())));
        art.counted().forEach(core -> out.add(core.get()));
        return out;
    }

    /** Times this ability has to be used to master its art; 0 when no mastery names it. */
    private static int target(Art art, AbilityCore<?> core) {
        int times = 0;
        for (Art.Mastery mastery : art.masteries()) {
            for (Supplier<AbilityCore<?>> other : mastery.cores()) {
                if (other.get() == core) {
                    times = Math.max(times, mastery.times());
                }
            }
        }
        return times;
    }

    /**
     * The translation key has the form trait.<namespace>.<path>.
     */
    private static Component traitName(ResourceLocation trait) {
        return Component.m_237115_("trait." + trait.m_135827_() + "." + trait.m_135815_());
    }

    /**
     * The number is formatted to two decimals in the selected language's locale. The language
     * code's underscore becomes a hyphen to form the locale tag, so the decimal separator follows
     * the game language.
     */
    private static String number(float value) {
        return String.format(Locale.forLanguageTag(Minecraft.m_91087_().m_91102_()
                .m_264236_().replace('_', '-')), "%.2f", value);
    }

    /**
     * When no details are registered for the race, the mapped null turns the Optional empty.
     */
    private static Optional<CreatorDetails> details(Optional<Race> race) {
        return race.map(r -> AkumaCreator.details(CreatorTab.RACE, r.getRegistryName()));
    }

    /**
     * The creator details' icon is preferred. The race's selection-info icon is the fallback, and
     * if neither exists the result is empty.
     */
    private static Optional<ResourceLocation> icon(Optional<Race> race) {
        return race.map(r -> {
            CreatorDetails details = AkumaCreator.details(CreatorTab.RACE, r.getRegistryName());
            if (details != null && details.getIcon() != null) {
                return details.getIcon();
            }
            var selection = r.getSelectionInfo();
            return selection == null ? null : selection.getIcon();
        });
    }

    /**
     * The selection info's bottom abilities are resolved from their suppliers into an unmodifiable
     * list. The list is empty without a race or selection info.
     */
    private static List<AbilityCore<?>> passives(Optional<Race> race) {
        CharacterCreatorSelectionInfo selection = race.map(Race::getSelectionInfo).orElse(null);
        return selection == null ? List.of() : selection.getBottomAbilities().stream().map(Supplier::get).toList();
    }
}
