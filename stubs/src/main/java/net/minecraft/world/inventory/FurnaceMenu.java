// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.FurnaceMenu: input, fuel and result slots followed by the player's inventory, with the furnace's data.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public FurnaceMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
        super(null, containerId);
        this.container = container;
        this.data = data;
        m_38897_(new Slot(container, 0, 56, 17));
        m_38897_(new Slot(container, 1, 56, 53));
        m_38897_(new Slot(container, 2, 116, 35));
        for (int i = 0; i < 36 && i < playerInventory.m_6643_(); i++) {
            int row = i < 9 ? 3 : (i - 9) / 9, col = i % 9;
            m_38897_(new Slot(playerInventory, i, 8 + col * 18, 84 + (i < 9 ? 58 : row * 18)));
        }
    }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }

    /** quickMoveStack: moves a furnace slot to the player's part or a player slot to the input; returns what was moved. */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int from = index < 3 ? 3 : 0, to = index < 3 ? f_38839_.size() : 1;
        for (int i = from; i < to; i++) {
            if (f_38839_.get(i).m_7993_().m_41619_() && f_38839_.get(i).m_5857_(stack)) {
                f_38839_.get(i).m_5852_(stack.m_41777_());
                slot.m_5852_(ItemStack.f_41583_);
                return stack.m_41777_();
            }
        }
        return ItemStack.f_41583_;
    }
}
