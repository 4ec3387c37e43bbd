// Stand-in for the base mod's CBarkeeperListNewsPacket: a client asks a barkeeper for the news; on the server the sender is told of
// each notorious target and tracked caravan alive in its level.
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.world.EventsWorldData;
import xyz.pixelatedw.mineminenomi.data.world.NPCWorldData;

public class CBarkeeperListNewsPacket {
    public void encode(FriendlyByteBuf buffer) {
    }

    public static CBarkeeperListNewsPacket decode(FriendlyByteBuf buffer) {
        return new CBarkeeperListNewsPacket();
    }

    public static void handle(CBarkeeperListNewsPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || !(player.m_9236_() instanceof ServerLevel level)) {
                    return;
                }
                for (UUID id : EventsWorldData.get().getNotoriousTargets()) {
                    tell(player, level.m_8791_(id));
                }
                for (UUID id : NPCWorldData.get().getTrackedMobs()) {
                    tell(player, level.m_8791_(id));
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }

    private static void tell(ServerPlayer player, Entity seen) {
        if (seen != null && seen.m_6084_()) {
            player.m_213846_(Component.m_237119_().m_7220_(seen.m_5446_()).m_130946_(" is in the news"));
        }
    }
}
