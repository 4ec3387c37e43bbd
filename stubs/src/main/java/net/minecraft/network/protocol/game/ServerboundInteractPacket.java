// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ServerboundInteractPacket: a client's right-click with one hand on an
// entity (by its id), and whether its shift key was held (the secondary action); the attack and interact-at kinds are left out. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;
    private final boolean usingSecondaryAction;
    private final InteractionHand hand;

    private ServerboundInteractPacket(int entityId, boolean usingSecondaryAction, InteractionHand hand) {
        this.entityId = entityId;
        this.usingSecondaryAction = usingSecondaryAction;
        this.hand = hand;
    }

    /** createInteractionPacket(entity, usingSecondaryAction, hand) */
    public static ServerboundInteractPacket m_179608_(Entity entity, boolean usingSecondaryAction, InteractionHand hand) {
        return new ServerboundInteractPacket(entity.m_19879_(), usingSecondaryAction, hand);
    }

    /** getTarget(level): the entity of that id there, or null */
    @Nullable
    public Entity m_179603_(ServerLevel level) {
        return level.m_6815_(entityId);
    }

    /** isUsingSecondaryAction */
    public boolean m_134061_() {
        return usingSecondaryAction;
    }

    /** The hand used (the game's dispatch hands it to the handler's onInteraction). */
    public InteractionHand hand() {
        return hand;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.writeBoolean(usingSecondaryAction);
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.m_6946_(this);
    }
}
