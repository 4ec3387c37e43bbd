// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ContainerSynchronizer: sends a menu's changes to the other side. (SRG ids here are guesses.)
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    /** sendSlotChange */
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);
}
