// Stand-in for the base mod's CTrainerResetTreePacket: a client asks the entity it talks to for a reset of its ability tree; on the
// server the sender loses the abilities it unlocked through a tree (the cores with a node).
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class CTrainerResetTreePacket {
    private int entityId;

    public CTrainerResetTreePacket() {
    }

    public CTrainerResetTreePacket(int entityId) {
        this.entityId = entityId;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
    }

    public static CTrainerResetTreePacket decode(FriendlyByteBuf buffer) {
        CTrainerResetTreePacket msg = new CTrainerResetTreePacket();
        msg.entityId = buffer.readInt();
        return msg;
    }

    public static void handle(CTrainerResetTreePacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                IAbilityData data = player == null ? null : AbilityCapability.get(player).orElse(null);
                if (data == null || player.m_9236_().m_6815_(message.entityId) == null) {
                    return;
                }
                for (AbilityCore<?> core : WyRegistry.ABILITIES.get().getValues()) {
                    if (core.getNode(player, 0) != null) {
                        data.removeUnlockedAbility(core);
                    }
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
