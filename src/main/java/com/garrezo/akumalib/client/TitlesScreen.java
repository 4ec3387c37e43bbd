package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.titles.TitleInfo;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.WearTitlePacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The titles grimoire: a two-page book. The left page shows what is currently worn
 * plus a list of categories to browse; the right page shows the titles of one
 * category, a page at a time, with the ones you own coloured and the ones you do not
 * greyed out. Clicking an owned title, or the take-off link, changes what you wear.
 */
public class TitlesScreen extends BookScreen
{
    /** Height of one title row on the right page. */
    private static final int ROW = 19;
    /** Title rows per page, so they always fit the page. */
    private static final int ROWS_PER_PAGE = 7;
    /** Height of one category row on the left page; also the gap under the right page's heading. */
    private static final int CATEGORY_ROW = 12;
    /** Baseline of the first category on the left page. */
    private static final int CATEGORIES_Y = 46;
    /** Gold for what you wear. */
    private static final int WORN = 0xFF9A6A00;
    /**
     * Appended after text that did not fit a width; its own width is subtracted from the budget
     * first.
     */
    private static final String ELLIPSIS = "\u2026";

    /** Index into {@link ClientTitles#categories()}; the right page shows it. */
    private int category;

    public TitlesScreen(@Nullable Screen parent)
    {
        super(Component.m_237115_("akumalib.titles.title"), parent);
    }

    // ===================================================================== categories

    /** The category shown on the right page, clamped; {@code null} when there are none. */
    @Nullable
    private ResourceLocation category()
    {
        List<ResourceLocation> categories = ClientTitles.categories();
        if (categories.isEmpty()) return null;

        // Re-clamped on every read because the category list can shrink while the screen is open;
        // an index past the end would otherwise throw.
        this.category = Mth.m_14045_(this.category, 0, categories.size() - 1);
        return categories.get(this.category);
    }

    /** The shown category's titles, or none when there are no categories at all. */
    private List<TitleInfo> titles()
    {
        ResourceLocation category = category();
        return category == null ? List.of() : ClientTitles.titles(category);
    }

    @Override
    protected int pages()
    {
        // Ceiling division, never below one page: 7 titles give 1 page, 8 give 2, and an empty
        // category still has a page 0 so clamping the page to pages() - 1 never yields -1.
        return Math.max(1, (this.titles().size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    /** Whether the player is wearing the given title. */
    private boolean worn(TitleInfo title)
    {
        // Compared by id, so a worn title matches even when it is a different TitleInfo object.
        return ClientTitles.worn().filter(worn -> worn.id().equals(title.id())).isPresent();
    }

    /**
     * A null id asks the server to take the current title off. The sound plays at once, before any
     * reply.
     */
    private void wear(@Nullable ResourceLocation title)
    {
        AkumaNetwork.CHANNEL.sendToServer(new WearTitlePacket(title));
        if (this.f_96541_ != null)
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    // ===================================================================== input

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button)
    {
        // Only the left button acts on the book; other buttons fall through to the base screen.
        if (button == 0)
        {
            // The arrows turn a page, same as any other book.
            if (this.clickArrows(mouseX, mouseY))
                return true;

            // The worn row takes the title off again.
            if (ClientTitles.worn().isPresent() && this.overTakeOff(mouseX, mouseY))
            {
                this.wear(null);
                return true;
            }

            // A category on the left page switches the titles shown on the right.
            int categories = ClientTitles.categories().size();
            // Only the categories the left page can draw are clickable, matching the draw loop in
            // renderLeftPage.
            for (int i = 0; i < Math.min(categories, this.maxCategories()); i++)
            {
                // Hit box is the highlight drawn in renderLeftPage: 2 pixels of margin each side,
                // so 116 wide.
                if (this.over(mouseX, mouseY, this.left() + 22 - 2, this.categoryY(i) - 2, 112 + 4, CATEGORY_ROW))
                {
                    // Clicking the category already shown keeps the current page; switching resets
                    // to page 0, since the old page may not exist in the new category.
                    if (i != this.category)
                    {
                        this.category = i;
                        this.page = 0;
                    }
                    return true;
                }
            }

            // Clicking a title you own puts it on, or takes it off if it is worn.
            List<TitleInfo> titles = this.titles();
            // Page 2 starts at title 14 and shows up to 14..20.
            int first = this.page * ROWS_PER_PAGE;
            for (int i = first; i < Math.min(titles.size(), first + ROWS_PER_PAGE); i++)
            {
                TitleInfo title = titles.get(i);
                // Titles not held are skipped and do not consume the click.
                if (ClientTitles.holds(title) && this.over(mouseX, mouseY, this.left() + 156, this.rowY(i - first), 112, ROW))
                {
                    // Clicking the worn title again toggles it off.
                    this.wear(this.worn(title) ? null : title.id());
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    // ===================================================================== rendering

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        this.m_280273_(graphics);
        int left = this.left();
        int top = this.top();
        this.drawBook(graphics);

        // Both pages start 14 below the book's top, at the same y used by rowY, categoryY and
        // overTakeOff, so drawing and hit tests line up.
        this.renderLeftPage(graphics, left + 22, top + 14, mouseX, mouseY);
        // The tooltip is collected here but drawn last, after super and the arrows, so nothing
        // covers it.
        List<Component> tooltip = this.renderRightPage(graphics, left + 156, top + 14, mouseX, mouseY);

        this.drawBackArrow(graphics, mouseX, mouseY);
        this.drawPageArrows(graphics, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (!tooltip.isEmpty()) graphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
    }

    /** Left page: what you wear, and the categories to browse. */
    private void renderLeftPage(GuiGraphics graphics, int x, int y, int mouseX, int mouseY)
    {
        graphics.m_280614_(this.f_96547_, this.f_96539_, x, y, MmnmGui.INK, false);
        this.small(graphics, Component.m_237115_("akumalib.titles.worn_label"), x, y + 13, MmnmGui.INK_DIM);

        TitleInfo worn = ClientTitles.worn().orElse(null);
        if (worn == null)
        {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("akumalib.titles.none"), x, y + 21, MmnmGui.INK_DIM, false);
        }
        else
        {
            // Cut to the 112-pixel page width used throughout.
            graphics.m_280056_(this.f_96547_, this.cut(worn.name().getString(), 112), x, y + 21, WORN, false);

            Component takeOff = Component.m_237115_("akumalib.titles.take_off");
            if (this.overTakeOff(mouseX, mouseY))
                takeOff = takeOff.m_6881_().m_130940_(ChatFormatting.UNDERLINE);
            this.small(graphics, takeOff, x, y + 31, MmnmGui.GAINED);
        }

        // The categories, each with how much of it you hold.
        List<ResourceLocation> categories = ClientTitles.categories();
        for (int i = 0; i < Math.min(categories.size(), this.maxCategories()); i++)
        {
            ResourceLocation category = categories.get(i);
            int baseline = this.categoryY(i);

            if (i == this.category)
                graphics.m_280509_(x - 2, baseline - 2, x + 112 + 2, baseline + CATEGORY_ROW - 2, 0x223E2714);

            List<TitleInfo> titles = ClientTitles.titles(category);
            long held = titles.stream().filter(ClientTitles::holds).count();
            Component count = Component.m_237113_(held + "/" + titles.size());
            // Small text draws at three quarters size, so its measured width is scaled by 0.75 to
            // get the drawn width.
            int countWidth = (int) (this.f_96547_.m_92852_(count) * 0.75F);

            boolean hovered = this.over(mouseX, mouseY, x - 2, baseline - 2, 112 + 4, CATEGORY_ROW);
            // The name gives up room for the count on the right plus a 4-pixel gap.
            String name = this.cut(ClientTitles.categoryName(category).getString(), 112 - countWidth - 4);
            graphics.m_280056_(this.f_96547_, name, x, baseline, (i == this.category || hovered) ? MmnmGui.INK : MmnmGui.INK_DIM, false);

            // The count is right-aligned against the 112-pixel edge; the +2 drops the smaller text
            // to sit on the name's line.
            this.small(graphics, count, x + 112 - countWidth, baseline + 2, held > 0 ? MmnmGui.GAINED : MmnmGui.INK_DIM);
        }
    }

    /** Right page: the shown category's titles, one page of them at a time. */
    private List<Component> renderRightPage(GuiGraphics graphics, int x, int y, int mouseX, int mouseY)
    {
        ResourceLocation category = this.category();
        if (category == null)
        {
            graphics.m_280614_(this.f_96547_, this.f_96539_, x, y, MmnmGui.INK, false);
            this.small(graphics, Component.m_237115_("akumalib.titles.empty"), x, y + 14, MmnmGui.INK_DIM);
            return List.of();
        }

        graphics.m_280056_(this.f_96547_, this.cut(ClientTitles.categoryName(category).getString(), 112), x, y, MmnmGui.INK, false);

        List<Component> tooltip = new ArrayList<>();
        List<TitleInfo> titles = this.titles();
        // The page is clamped here because the category or its titles can change between frames.
        this.page = Mth.m_14045_(this.page, 0, this.pages() - 1);
        int first = this.page * ROWS_PER_PAGE;

        for (int i = first; i < Math.min(titles.size(), first + ROWS_PER_PAGE); i++)
        {
            TitleInfo title = titles.get(i);
            int top = this.rowY(i - first);
            boolean owned = ClientTitles.holds(title);
            boolean worn = this.worn(title);

            this.icon(graphics, title, x, top);
            if (!owned)
            {
                // Pushed forward in z so the translucent wash draws over the item icon, which
                // renders at a higher depth; popped so later text is unaffected.
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
                graphics.m_280509_(x, top, x + 16, top + 16, 0x99E6D3B0);
                graphics.m_280168_().m_85849_();
            }

            String name = title.name().getString();
            // 20 pixels are taken by the 16-pixel icon and the gap before the name at x + 19.
            String shown = this.cut(name, 112 - 20);
            graphics.m_280056_(this.f_96547_, shown, x + 19, top, worn ? WORN : (owned ? MmnmGui.INK : MmnmGui.INK_DIM), false);

            // A title not held shows its description, if it has one.
            Component status;
            if (worn) status = Component.m_237115_("akumalib.titles.worn");
            else if (owned) status = Component.m_237115_("akumalib.titles.wear");
            else status = title.description() != null ? title.description() : Component.m_237115_("akumalib.titles.not_held");

            // Small text draws at three quarters size, so its budget is measured wider.
            int statusWidth = 124;
            String statusText = status.getString();
            String statusShown = this.cut(statusText, statusWidth);
            this.small(graphics, Component.m_237113_(statusShown), x + 19, top + 10, owned ? MmnmGui.GAINED : MmnmGui.INK_DIM);

            // Anything cut gets its full line back on hover.
            if (this.over(mouseX, mouseY, x, top, 112, ROW) && (!shown.equals(name) || !statusShown.equals(statusText)))
            {
                tooltip.add(title.name());
                tooltip.add(status.m_6881_().m_130940_(ChatFormatting.GRAY));
            }
        }
        return tooltip;
    }

    /** Draw a title's item, or its custom texture, at 16x16. */
    private void icon(GuiGraphics graphics, TitleInfo title, int x, int y)
    {
        if (title.iconTexture() != null)
        {
            RenderSystem.enableBlend();
            // Draws the whole texture (1x1 UV region of a 1x1 texture) stretched to 16x16;
            // blending is on so transparent pixels show the page.
            graphics.m_280411_(title.iconTexture(), x, y, 16, 16, 0.0F, 0.0F, 1, 1, 1, 1);
            RenderSystem.disableBlend();
        }
        else if (!title.icon().m_41619_())
            graphics.m_280480_(title.icon(), x, y);
        else
            // With no icon at all, a stand-in item fills the square.
            graphics.m_280480_(new ItemStack(Items.f_42656_), x, y);
    }

    /** Truncate a string to a pixel width, with an ellipsis when it did not fit. */
    private String cut(String text, int width)
    {
        if (this.f_96547_.m_92895_(text) <= width) return text;
        // Trailing spaces are stripped so the ellipsis sits against the last letter.
        return this.f_96547_.m_92834_(text, width - this.f_96547_.m_92895_(ELLIPSIS)).stripTrailing() + ELLIPSIS;
    }

    // ===================================================================== layout

    /** Baseline of a title row on the right page. */
    private int rowY(int index)
    {
        // The first row sits one CATEGORY_ROW below the right page's heading.
        return this.top() + 14 + CATEGORY_ROW + index * ROW;
    }

    /** Baseline of a category on the left page. */
    private int categoryY(int index)
    {
        return this.top() + 14 + CATEGORIES_Y + index * CATEGORY_ROW;
    }

    /** How many categories the left page lists. */
    private int maxCategories()
    {
        return 8;
    }

    private boolean overTakeOff(double mouseX, double mouseY)
    {
        int width = (int) (this.f_96547_.m_92852_(Component.m_237115_("akumalib.titles.take_off")) * 0.75F);
        // The hit box matches the take-off link drawn at y + 31 in renderLeftPage; its width uses
        // the same 0.75 small-text scale, 9 pixels high.
        return this.over(mouseX, mouseY, this.left() + 22, this.top() + 14 + 30, width, 9);
    }
}
