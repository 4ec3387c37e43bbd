// Stand-in for Curios' top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler: a fixed row of item stacks.
package top.theillusivec4.curios.api.type.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class IDynamicStackHandler {
    private final ItemStack[] stacks;

    /**
     * The slot count stays fixed here; Curios' handler can grow and shrink.
     */
    public IDynamicStackHandler(int slots) {
        this.stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    public int getSlots() {
        return stacks.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }
}
