// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen over a container menu with its image size and position, closing the menu with it; drawing does nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected final T f_97732_;
    protected final Inventory f_169604_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = inventory;
    }

    /** getMenu */
    public T m_6262_() {
        return f_97732_;
    }

    /** init: centres the image on the screen. */
    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** tick: runs containerTick. */
    @Override
    public void m_86600_() {
        m_181908_();
    }

    /** containerTick */
    protected void m_181908_() {
    }

    /** render: background, widgets, then labels. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280003_(graphics, mouseX, mouseY);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /** renderTooltip: the hovered slot's tooltip; draws nothing. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /** onClose: the player's menu closes (its closeContainer), then the screen */
    @Override
    public void m_7379_() {
        f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
