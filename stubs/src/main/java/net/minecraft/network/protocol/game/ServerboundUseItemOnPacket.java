// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ServerboundUseItemOnPacket: a client's right-click with one hand on a
// block face. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

public class ServerboundUseItemOnPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;
    private final BlockHitResult blockHit;

    public ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult blockHit) {
        this.hand = hand;
        this.blockHit = blockHit;
    }

    /** getHand */
    public InteractionHand m_134703_() {
        return hand;
    }

    /** getHitResult */
    public BlockHitResult m_134706_() {
        return blockHit;
    }

    /** write: the position (the hit itself stays in this process) */
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130064_(blockHit.m_82425_());
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.m_6371_(this);
    }
}
