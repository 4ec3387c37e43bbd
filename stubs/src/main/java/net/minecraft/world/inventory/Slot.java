// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.Slot: one container slot shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int slot;
    /** index in the menu */
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** getItem() */
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    /** set(stack) */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        f_40218_.m_6596_();
    }

    public int getContainerSlot() { return slot; }

    /** mayPlace(stack) */
    public boolean m_5857_(ItemStack stack) { return true; }
}
