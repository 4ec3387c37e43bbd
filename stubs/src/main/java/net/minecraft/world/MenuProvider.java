// Stand-in for Minecraft 1.20.1's net.minecraft.world.MenuProvider: names and creates a menu for a player.
package net.minecraft.world;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** getDisplayName() */
    Component m_5446_();

    @Override @Nullable AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
