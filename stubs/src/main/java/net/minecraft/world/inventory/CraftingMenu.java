// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.CraftingMenu: a crafting table's menu, valid while the table stands within reach
// (its grid, result slot and crafting are left out).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
    }

    @Override public boolean m_6875_(Player player) { return m_38889_(access, player, Blocks.f_50091_); }

    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
