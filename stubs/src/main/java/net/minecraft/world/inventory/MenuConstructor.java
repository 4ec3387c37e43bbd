// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.MenuConstructor: builds a menu from a window id, inventory and player.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    /** createMenu */
    @Nullable AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
