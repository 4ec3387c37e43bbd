// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory: a player's 36 main slots, 4 armour slots and the off hand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = sized(36);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = sized(4);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = sized(1);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static NonNullList<ItemStack> sized(int size) {
        NonNullList<ItemStack> list = NonNullList.m_122779_();
        for (int i = 0; i < size; i++) list.add(ItemStack.f_41583_);
        return list;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getFreeSlot */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** add(stack): merges into matching stacks, then empty slots; the stack shrinks by what went in; true if anything went in */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // Merges into matching main slots in slot order only, while Minecraft's add tries the
        // selected slot and then the off hand first.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            if (free < 0) break;
            int moved = Math.min(stack.m_41613_(), stack.m_41741_());
            f_35974_.set(free, stack.m_255036_(moved));
            stack.m_41774_(moved);
        }
        return stack.m_41613_() < before;
    }

    /** placeItemBackInInventory: adds it, dropping what does not fit at the player's feet */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_() && !f_35978_.m_9236_().m_5776_()) {
            // Leftovers are spawned motionless at the player's feet, while Minecraft hands them to
            // the player's drop, which throws them from eye height.
            f_35978_.m_9236_().m_7967_(new net.minecraft.world.entity.item.ItemEntity(f_35978_.m_9236_(), f_35978_.m_20185_(), f_35978_.m_20186_(), f_35978_.m_20189_(), stack.m_41777_()));
            stack.m_41764_(0);
        }
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }
}
