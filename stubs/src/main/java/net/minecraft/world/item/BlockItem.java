// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem: the item form of a block; place() sets the block's placement state and uses up one item.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Item.f_41373_.putIfAbsent(block, this);
    }

    /** getBlock() */
    public Block m_40614_() { return block; }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /** place(context) */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        // The state comes straight from the block, whereas the game also rejects a state that
        // cannot survive or is blocked by an entity, and plays the place sound; this stub skips
        // both.
        BlockState state = block.m_5573_(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        level.m_7731_(pos, state, 11);
        ItemStack stack = context.m_43722_();
        Player player = context.m_43723_();
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_7500_()) stack.m_41774_(1);
        return level.m_5776_() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override public String m_5524_() { return block.m_7705_(); }
}
