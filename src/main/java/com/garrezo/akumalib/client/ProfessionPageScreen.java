/*
 * Draws one profession as a two-page book: the left page holds its icon, name, level, XP bar and
 * perks, and the right page holds one page of its unlocks. The unlock list is fetched again on
 * every call, and its size drives the page count that the inherited page index and arrows step
 * through. Clicks go to the page arrows first, then to the talent-web button, then to the parent
 * screen. The button's bounds come from one method, so the click test and the drawing always
 * agree.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionProgress;
import com.garrezo.akumalib.api.professions.ProfessionUnlocks;
import com.garrezo.akumalib.api.professions.talents.AkumaTalents;
import com.garrezo.akumalib.api.professions.talents.TalentWebs;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

/** One profession, shown as an open book. */
public class ProfessionPageScreen extends BookScreen {

    private static final int WIDTH = 290;
    /**
     * The perk list stops drawing once its cursor passes 26 px above this bottom edge.
     */
    private static final int HEIGHT = 182;

    // Height of one unlock row: the icon and name, then the line below it.
    private static final int UNLOCK_ROW = 19;

    /**
     * Seven rows of 19 px take 133 px of the right page below its heading.
     */
    private static final int UNLOCKS_PER_PAGE = 7;

    private final Profession profession;

    private static final String ELLIPSIS = "\u2026";

    public ProfessionPageScreen(Profession profession, Screen parent) {
        super(profession.getDisplayName(), parent);
        this.profession = profession;
    }

    /**
     * Queried fresh on each call, so the page count and the rows drawn follow the current client
     * list.
     */
    private List<ProfessionUnlocks.Unlock> unlocks() {
        return ProfessionUnlocks.clientUnlocks(profession);
    }

    @Override
    protected int pages() {
        // Ceiling division: 15 unlocks give (15 + 6) / 7 = 3 pages. With no unlocks the minimum of
        // 1 keeps one page, which shows the empty message.
        return Math.max(1, (unlocks().size() + UNLOCKS_PER_PAGE - 1) / UNLOCKS_PER_PAGE);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Checked first, so a click on an arrow never reaches the talent button.
        if (button == 0 && clickArrows(mouseX, mouseY)) {
            return true;
        }
        // Opens the talent web, when the profession has one.
        int[] talents = talentsButton();
        if (button == 0 && talents != null && over(mouseX, mouseY, talents[0], talents[1], talents[2], talents[3]) && f_96541_ != null) {
            // This screen is passed as the parent, so leaving the talent web comes back to this
            // page.
            f_96541_.m_91152_(new TalentWebScreen(profession, this));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** The talent-web button's bounds (x, y, width, height), or null when this profession has no web. */
    @Nullable
    public int[] talentsButton() {
        // Null unless the profession has an id and a registered web; both callers skip the button
        // on null.
        if (profession.getId() == null || TalentWebs.get(profession.getId()) == null) {
            return null;
        }
        // The x value is the left-page origin (22) plus the XP bar width (112) minus the button
        // width, which right-aligns the button with the bar. The y value of 14 + 51 puts it on the
        // row of the perks heading.
        return new int[] {left() + 22 + 112 - 50, top() + 14 + 51, 50, 13};
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        int left = left();
        int top = top();
        drawBook(graphics);

        // Resolved once so both pages agree.
        var player = f_96541_ == null ? null : f_96541_.f_91074_;

        // The full name of a cut-short unlock is collected here and drawn as a tooltip last, over the whole book.
        Component fullUnlock = null;
        if (player != null) {
            // Both pages need the player's progress, so nothing is drawn on them until a player
            // exists.
            renderLeftPage(graphics, player, left + 22, top + 14);
            fullUnlock = renderRightPage(graphics, player, left + 156, top + 14, mouseX, mouseY);
        }

        // The talent-web button is drawn on the page by hand.
        int[] talents = talentsButton();
        if (talents != null && player != null) {
            MmnmGui.plank(graphics, talents[0], talents[1], talents[2], talents[3], over(mouseX, mouseY, talents[0], talents[1], talents[2], talents[3]));

            // Shows the points left to spend when there are any.
            int points = AkumaTalents.pointsLeft(player, profession);
            // Four keys: points waiting versus none, crossed with whether the profession has perks
            // of its own.
            Component label = points > 0
                    ? Component.m_237110_(profession.getPerks().isEmpty()
                            ? "akumalib.page.talents_points" : "akumalib.page.talents_count", points)
                    : Component.m_237115_(profession.getPerks().isEmpty()
                            ? "akumalib.page.talents_open" : "akumalib.page.talents");
            // Centres the label using three quarters of its font width. For example, a 40 px label
            // counts as 30 px, so it starts (50 - 30) / 2 = 10 px into a 50 px button.
            small(graphics, label, talents[0] + (int) ((talents[2] - f_96547_.m_92852_(label) * 0.75F) / 2F),
                    talents[1] + 4, points > 0 ? 0xFFFFE08A : MmnmGui.ON_WOOD);
        }

        drawBackArrow(graphics, mouseX, mouseY);
        drawPageArrows(graphics, mouseX, mouseY);
        // The parent draws after the pages, and the tooltip after that, so it sits over
        // everything.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        if (fullUnlock != null) {
            graphics.m_280557_(f_96547_, fullUnlock, mouseX, mouseY);
        }
    }

    private void renderLeftPage(GuiGraphics graphics, Player player, int x, int y) {
        // The push and pop keep the translate and 2x scale to the icon alone, so its 16 px becomes
        // 32 px and the text at x + 38 clears it.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
        ProfessionIcons.render(graphics, profession, 0, 0);
        graphics.m_280168_().m_85849_();

        ProfessionProgress progress = AkumaProfessions.getProgress(player, profession);
        boolean active = AkumaProfessions.canPractice(player, profession);
        graphics.m_280614_(f_96547_, profession.getDisplayName(), x + 38, y + 4, MmnmGui.INK, false);
        Component level = progress.isMaxLevel()
                ? Component.m_237110_("akumalib.page.level_max", progress.level())
                : Component.m_237110_("akumalib.page.level", progress.level());
        graphics.m_280614_(f_96547_, level, x + 38, y + 15, MmnmGui.INK_DIM, false);
        MmnmGui.xpBar(graphics, x, y + 36, 112, progress, active);

        // XP numbers are hidden at max level and when progress is unknown.
        if (!progress.isMaxLevel() && !progress.isUnknown()) {
            small(graphics, Component.m_237110_("akumalib.professions.xp",
                    progress.xpIntoLevel(), progress.xpForNextLevel()), x, y + 43, MmnmGui.INK_DIM);
        }

        // A profession with a talent web but no perks points to its talents here instead.
        List<Profession.Perk> perks = profession.getPerks();
        // The heading reads "talents" only when a web exists and there are no perks to list.
        boolean offerTalents = talentsButton() != null && perks.isEmpty();
        graphics.m_280614_(f_96547_, Component.m_237115_(offerTalents ? "akumalib.page.talents" : "akumalib.page.perks"),
                x, y + 54, MmnmGui.INK, false);

        if (perks.isEmpty()) {
            // The hint starts 2 px lower than the perk list and wraps to 149 px lines, 7 px apart.
            int cursor = y + 68;
            for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_(offerTalents
                    ? "akumalib.page.talents_hint" : "akumalib.page.no_perks"), 149)) {
                small(graphics, line, x, cursor, MmnmGui.INK_DIM);
                cursor += 7;
            }
            return;
        }

        int cursor = y + 66;
        for (Profession.Perk perk : perks) {
            // A perk counts as gained only while the profession can be practised and the level is
            // high enough.
            boolean reached = active && progress.level() >= perk.level();
            MutableComponent at = Component.m_237110_("akumalib.page.perk", perk.level(), perk.text().apply(progress.level()));
            for (FormattedCharSequence line : f_96547_.m_92923_(at, 149)) {
                // Perks that would run past the bottom margin are not drawn; this page has no
                // paging for them.
                if (cursor > top() + HEIGHT - 26) {
                    return;
                }
                small(graphics, line, x, cursor, reached ? MmnmGui.GAINED : MmnmGui.INK_DIM);
                cursor += 7;
            }
            // 2 px gap between perks, added after the last wrapped line of each one.
            cursor += 2;
        }
    }

    /**
     * The full unlock name, when it had to be cut short and is hovered — handed back for the tooltip that draws once
     * the book is whole.
     */
    @Nullable
    private Component renderRightPage(GuiGraphics graphics, Player player, int x, int y, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, Component.m_237115_("akumalib.page.unlocks"), x, y, MmnmGui.INK, false);

        List<ProfessionUnlocks.Unlock> unlocks = unlocks();
        if (unlocks.isEmpty()) {
            small(graphics, Component.m_237115_("akumalib.page.no_unlocks"), x, y + 14, MmnmGui.INK_DIM);
            return null;
        }

        // One page of unlocks.
        Component fullUnlock = null;
        int level = AkumaProfessions.getProgress(player, profession).level();
        boolean active = AkumaProfessions.canPractice(player, profession);
        // The page index comes from the parent class, and the loop bound stops the last page short
        // when it is not full.
        int first = page * UNLOCKS_PER_PAGE;
        for (int i = first; i < Math.min(unlocks.size(), first + UNLOCKS_PER_PAGE); i++) {
            ProfessionUnlocks.Unlock unlock = unlocks.get(i);
            int rowY = y + 12 + (i - first) * UNLOCK_ROW;

            // Locked when the unlock needs a recipe the player hasn't learned; missing player data
            // counts as not learned.
            boolean locked = unlock.toLearn() != null
                    && !AkumaProfessions.getData(player).map(data -> data.hasLearned(unlock.toLearn())).orElse(false);
            boolean reached = active && level >= unlock.level() && !locked;
            graphics.m_280480_(unlock.icon(), x, rowY);

            // Washes out the icon of an unlock not yet reached; pushed forward so it draws over the item.
            if (!reached) {
                graphics.m_280168_().m_85836_();
                // Pushed to z 200 so the translucent wash covers the item that was just rendered.
                graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
                graphics.m_280509_(x, rowY, x + 16, rowY + 16, 0x99E6D3B0);
                graphics.m_280168_().m_85849_();
            }

            // Names too wide for the page are cut short with an ellipsis.
            int width = 92;
            String name = unlock.name().getString();
            // The cut keeps room for the ellipsis's own width, and trailing spaces are stripped
            // before it is appended.
            if (f_96547_.m_92895_(name) > width) {
                name = f_96547_.m_92834_(name, width - f_96547_.m_92895_(ELLIPSIS)).stripTrailing() + ELLIPSIS;
                // The hover box spans the 112 px row, icon included, and the full name is handed
                // back only when it was cut short.
                if (mouseX >= x && mouseX < x + 112 && mouseY >= rowY && mouseY < rowY + UNLOCK_ROW) {
                    fullUnlock = unlock.name();
                }
            }
            graphics.m_280056_(f_96547_, name, x + 19, rowY, reached ? MmnmGui.INK : MmnmGui.INK_DIM, false);

            // A recipe still to learn says so; otherwise the unlock's own action.
            MutableComponent what = Component.m_237115_(locked
                    ? "akumalib.unlock.learn" : unlock.action());
            small(graphics, Component.m_237110_("akumalib.page.unlock", what, unlock.level()),
                    x + 19, rowY + 10, reached ? MmnmGui.GAINED : MmnmGui.INK_DIM);
        }
        // At most one row is under the mouse, so at most one name comes back.
        return fullUnlock;
    }
}
