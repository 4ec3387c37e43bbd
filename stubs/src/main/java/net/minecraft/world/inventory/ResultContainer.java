// Stand-in for Minecraft 1.20.1's ResultContainer: the one slot holding a crafting result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack result = ItemStack.f_41583_;

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return this.result;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.result = stack;
    }
}
