// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity: a container block entity over an item list, with an optional loot table id (not rolled here).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    /** lootTable */
    @Nullable protected ResourceLocation f_59605_;
    /** lootTableSeed */
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems() */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** setItems(items) */
    protected abstract void m_6520_(NonNullList<ItemStack> items);

    /** setLootTable(id, seed) */
    public void m_59626_(ResourceLocation id, long seed) {
        this.f_59605_ = id;
        this.f_59606_ = seed;
    }

    @Override public int m_6643_() { return m_7086_().size(); }

    @Override public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }

    @Override public void m_6836_(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        m_6596_();
    }

    @Override public void m_6596_() { super.m_6596_(); }

    /** stillValid(player): the block entity is still in its level and the player within 8 blocks */
    @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
}
