// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayerGameMode: a server player's breaking of blocks, with
// Forge's BreakEvent posted first (a cancelled one leaves the block); no mining progress, tool checks or experience here; and its use of
// an item on a block, with Forge's RightClickBlock posted first, and of an item on nothing.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** destroyBlock (SRG id a guess): the player breaks the block; a creative player drops nothing */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        boolean removed = level.m_7471_(pos, false);
        if (removed && !player.m_7500_()) state.m_60734_().m_6240_(level, player, pos, state, blockEntity, player.m_21205_().m_41777_());
        return true;
    }

    /** useItemOn(player, level, stack, hand, hit): Forge's RightClickBlock comes first (a cancelled one uses nothing), then the block's use
     *  (not for a sneaking player holding an item) and, when that takes no action, the item's use on the block (cooldowns, spectators and
     *  the count creative keeps are left out) */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit))) return InteractionResult.PASS;
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && holding)) {
            InteractionResult used = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    /** useItem (SRG id a guess): the item's use; the stack it leaves takes the hand's place (cooldowns, spectators and Forge's RightClickItem,
     *  which nothing here listens to, are left out) */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> used = stack.m_41720_().m_7203_(level, player, hand);
        if (used.m_19095_() != stack) player.m_21008_(hand, used.m_19095_());
        return used.m_19089_();
    }
}
