// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu: slots, listeners told of slot changes on broadcastChanges (and its
// synchronizer of the slots the other side does not hold yet), and the stillValid distance check.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    /** containerId */
    public final int f_38840_;
    @Nullable private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    @Nullable private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType() */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** stillValid(player) */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack(player, index) */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid(access, player, block): the block is still there and the player within 8 blocks of its centre. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && sq(player.m_20185_() - (pos.m_123341_() + 0.5)) + sq(player.m_20186_() - (pos.m_123342_() + 0.5))
                + sq(player.m_20189_() - (pos.m_123343_() + 0.5)) <= 64.0, true);
    }

    private static double sq(double d) { return d * d; }

    /** addSlot(slot) */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addSlotListener(listener) */
    public void m_38893_(ContainerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            m_38946_();
        }
    }

    /** setSynchronizer(synchronizer) (SRG id a guess) */
    public void m_150416_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** broadcastChanges(): tells listeners of each slot whose stack changed since last time, and the synchronizer of each that differs from the other side's. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (changed(lastSlots.get(i), now)) {
                ItemStack copy = now.m_41777_();
                lastSlots.set(i, copy);
                for (ContainerListener l : listeners) l.m_7934_(this, i, copy);
            }
            if (synchronizer != null && changed(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.m_41777_());
                synchronizer.m_142074_(this, i, now);
            }
        }
    }

    private static boolean changed(ItemStack was, ItemStack now) {
        return !ItemStack.m_41728_(was, now) || was.m_41613_() != now.m_41613_() || was.m_41720_() != now.m_41720_();
    }
}
