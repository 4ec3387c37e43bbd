// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.decoration.ItemFrame: a hung frame holding one item stack, which a
// player puts in by hand; it survives where it hangs (no support checks here).
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    /** getItem */
    public ItemStack m_31822_() {
        return this.item;
    }

    /** setItem */
    public void m_31805_(ItemStack stack) {
        m_31789_(stack, true);
    }

    /** setItem(stack, update): the frame holds a copy of the stack (the block behind, told of it on update, does not listen here) */
    public void m_31789_(ItemStack stack, boolean update) {
        this.item = stack.m_41777_();
    }

    /** interact: an empty frame takes one of the held item, which a player not in creative gives up; a filled one does nothing here */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!this.item.m_41619_() || held.m_41619_()) {
            return InteractionResult.PASS;
        }
        if (!m_9236_().f_46443_) {
            m_31789_(held.m_255036_(1), true);
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /** survives: there are no support checks here, so a hung frame stays */
    public boolean m_7088_() {
        return true;
    }

    /** tick: every 100 ticks the frame checks that it survives where it hangs, and is removed when not */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && this.f_19797_ % 100 == 0 && !m_7088_()) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (!this.item.m_41619_()) {
            tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        }
    }
}
