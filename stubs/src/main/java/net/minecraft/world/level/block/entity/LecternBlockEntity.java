// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.LecternBlockEntity: the lectern's book and
// the one-slot container (its first anonymous class) that a lectern menu reads it through.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    /** bookAccess: slot 0 is the book; it cannot be set through the container */
    private final Container bookAccess = new Container() {
        @Override public int m_6643_() { return 1; }

        @Override public ItemStack m_8020_(int slot) { return slot == 0 ? book : ItemStack.f_41583_; }

        @Override public void m_6836_(int slot, ItemStack stack) {}

        @Override public ItemStack m_8016_(int slot) {
            if (slot != 0) return ItemStack.f_41583_;
            ItemStack taken = book;
            book = ItemStack.f_41583_;
            return taken;
        }

        @Override public void m_6596_() { LecternBlockEntity.this.m_6596_(); }

        /** stillValid(player): the lectern is still there, the player within reach, and it holds a book */
        @Override public boolean m_6542_(Player player) {
            return Container.m_272074_(LecternBlockEntity.this, player) && hasBook();
        }

        @Override public void m_6211_() {}
    };
    private ItemStack book = ItemStack.f_41583_;

    public LecternBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStack getBook() { return book; }

    public void setBook(ItemStack stack) {
        this.book = stack;
        m_6596_();
    }

    public boolean hasBook() { return !book.m_41619_(); }

    /** The container a lectern menu is opened on. */
    public Container bookAccess() { return bookAccess; }
}
