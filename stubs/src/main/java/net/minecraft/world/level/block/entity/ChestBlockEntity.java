// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.ChestBlockEntity: a chest's 27 slots, opened as a three-row chest menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity implements MenuProvider {
    /** items (SRG id a guess) */
    private NonNullList<ItemStack> f_59073_ = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
    }

    @Override protected NonNullList<ItemStack> m_7086_() { return f_59073_; }

    @Override protected void m_6520_(NonNullList<ItemStack> items) { this.f_59073_ = items; }

    /** getDisplayName(): the default name, container.chest */
    @Override public Component m_5446_() { return Component.m_237115_("container.chest"); }

    /** createMenu(id, inventory, player): three rows over this chest */
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new ChestMenu(null, id, inventory, this, 3);
    }
}
