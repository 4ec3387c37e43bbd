// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayerGameMode: a server player's breaking of blocks, with
// Forge's BreakEvent posted first (a cancelled one leaves the block); no mining progress, tool checks or experience here.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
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
}
