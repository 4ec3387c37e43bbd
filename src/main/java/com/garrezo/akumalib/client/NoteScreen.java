package com.garrezo.akumalib.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Base of the parchment note screens, with the drawing helpers they share.
 */
public abstract class NoteScreen extends Screen {

    /** The side of a slot, in pixels. */
    public static final int SLOT = ParchmentNote.SLOT;

    /** The offset of the item inside a slot. */
    public static final int INSET = ParchmentNote.INSET;

    /** The margin of the text inside the parchment. */
    public static final int MARGIN = ParchmentNote.MARGIN;

    /** The offset of the title from the top of the sheet. */
    public static final int TITLE_Y = ParchmentNote.TITLE_Y;

    /** The main ink. */
    public static final int INK = ParchmentNote.INK;

    /** Secondary ink. */
    public static final int FADED_INK = ParchmentNote.FADED_INK;

    /** The ink of rewards. */
    public static final int REWARD_INK = ParchmentNote.REWARD_INK;

    protected NoteScreen(Component title) {
        super(title);
    }

    /**
     * Called once a tick: screens update their state here.
     */
    protected void refresh() {
    }

    /**
     * Every tick the screen's own update runs first, then the subclass's refresh.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        refresh();
    }

    @Override
    public boolean m_7043_() {
        // The game keeps running while a note is open.
        return false;
    }

    protected void sheet(GuiGraphics gui, int x, int y, int width, int height) {
        ParchmentNote.sheet(gui, x, y, width, height);
    }

    protected void title(GuiGraphics gui, int x, int y) {
        ParchmentNote.title(gui, this.f_96547_, this.f_96539_, x, y);
    }

    protected void slot(GuiGraphics gui, int x, int y) {
        ParchmentNote.slot(gui, x, y);
    }

    protected void slot(GuiGraphics gui, ItemStack stack, int x, int y) {
        ParchmentNote.slot(gui, stack, x, y);
    }

    protected String fit(String text, int width) {
        return ParchmentNote.fit(this.f_96547_, text, width);
    }

    /**
     * Renders the screen, then the tooltip of the item if there is one, or else the given line.
     */
    protected void renderOver(GuiGraphics gui, int mouseX, int mouseY, float partialTick, ItemStack item, @Nullable Component line) {
        // The tooltip is drawn after the screen, so it lies over every widget.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
        // An item under the cursor wins over the text line; with neither, nothing more is drawn.
        if (!item.m_41619_()) {
            gui.m_280153_(this.f_96547_, item, mouseX, mouseY);
        } else if (line != null) {
            gui.m_280557_(this.f_96547_, line, mouseX, mouseY);
        }
    }
}
