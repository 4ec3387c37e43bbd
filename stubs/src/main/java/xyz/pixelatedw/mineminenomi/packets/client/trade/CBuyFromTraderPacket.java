// Stand-in for the base mod's CBuyFromTraderPacket: a client asks a trader for an amount of one of its goods; on the server the price is paid in belly and the goods go to the inventory.
package xyz.pixelatedw.mineminenomi.packets.client.trade;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.TradeEntry;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;

public class CBuyFromTraderPacket {
    private int traderId;
    private ItemStack stack;
    private int amount;

    public CBuyFromTraderPacket() {
    }

    public CBuyFromTraderPacket(int traderId, ItemStack stack, int amount) {
        this.traderId = traderId;
        this.stack = stack;
        this.amount = amount;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.traderId);
        buffer.m_130055_(this.stack);
        buffer.writeInt(this.amount);
    }

    public static CBuyFromTraderPacket decode(FriendlyByteBuf buffer) {
        CBuyFromTraderPacket msg = new CBuyFromTraderPacket();
        msg.traderId = buffer.readInt();
        msg.stack = buffer.m_130267_();
        msg.amount = buffer.readInt();
        return msg;
    }

    public static void handle(CBuyFromTraderPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || !(player.m_9236_().m_6815_(message.traderId) instanceof TraderEntity trader)) {
                    return;
                }
                IEntityStats stats = EntityStatsCapability.get(player).orElse(null);
                for (TradeEntry entry : trader.getTradingItems()) {
                    if (stats == null || entry.getItemStack().m_41720_() != message.stack.m_41720_()) {
                        continue;
                    }
                    int price = entry.getPrice() * message.amount;
                    if (stats.getBelly() < price) {
                        return;
                    }
                    stats.alterBelly(-price, StatChangeSource.STORE);
                    for (int i = 0; i < message.amount; i++) {
                        player.m_150109_().m_36054_(new ItemStack(entry.getItemStack().m_41720_()));
                    }
                    return;
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
