// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ContainerListener: told when a menu slot or data value changes.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    /** slotChanged */
    void m_7934_(AbstractContainerMenu menu, int slot, ItemStack stack);

    /** dataChanged */
    void m_142153_(AbstractContainerMenu menu, int id, int value);
}
