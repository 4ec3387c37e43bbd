// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ChestMenu: a chest's rows of slots followed by the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        this.containerRows = rows;
        for (int i = 0; i < rows * 9 && i < container.m_6643_(); i++) {
            m_38897_(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        for (int i = 0; i < 36 && i < playerInventory.m_6643_(); i++) {
            int row = i < 9 ? 3 : (i - 9) / 9, col = i % 9;
            m_38897_(new Slot(playerInventory, i, 8 + col * 18, 103 + rows * 18 + (i < 9 ? 58 : row * 18)));
        }
    }

    /** getContainer() */
    public Container m_39261_() { return container; }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }

    /** quickMoveStack: moves a chest slot to the player's part or back; returns what was moved. */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int chestEnd = containerRows * 9;
        // Unlike the game, which merges into matching stacks and fills the player's part from its
        // end, this stub moves the whole stack only into the first empty slot.
        int from = index < chestEnd ? chestEnd : 0, to = index < chestEnd ? f_38839_.size() : chestEnd;
        for (int i = from; i < to; i++) {
            if (f_38839_.get(i).m_7993_().m_41619_()) {
                f_38839_.get(i).m_5852_(stack.m_41777_());
                slot.m_5852_(ItemStack.f_41583_);
                return stack.m_41777_();
            }
        }
        return ItemStack.f_41583_;
    }
}
