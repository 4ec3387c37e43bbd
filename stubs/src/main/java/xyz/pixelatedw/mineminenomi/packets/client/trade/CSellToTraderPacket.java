// Stand-in for the base mod's CSellToTraderPacket: a client sells an amount of dirt to a Skypiean trader; on the server each block
// taken from the inventory is paid in extol (the stand-in's price) and uses up one of the trader's trades.
package xyz.pixelatedw.mineminenomi.packets.client.trade;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.SkypieanTraderEntity;

public class CSellToTraderPacket {
    /** The extol a block of dirt brings. */
    private static final int DIRT_PRICE = 10;

    private int traderId;
    private int amount;

    public CSellToTraderPacket() {
    }

    public CSellToTraderPacket(int traderId, int amount) {
        this.traderId = traderId;
        this.amount = amount;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.traderId);
        buffer.writeInt(this.amount);
    }

    public static CSellToTraderPacket decode(FriendlyByteBuf buffer) {
        CSellToTraderPacket msg = new CSellToTraderPacket();
        msg.traderId = buffer.readInt();
        msg.amount = buffer.readInt();
        return msg;
    }

    public static void handle(CSellToTraderPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                IEntityStats stats = player == null ? null : EntityStatsCapability.get(player).orElse(null);
                if (stats == null || !(player.m_9236_().m_6815_(message.traderId) instanceof SkypieanTraderEntity trader)) {
                    return;
                }
                for (int i = 0; i < message.amount; i++) {
                    ItemStack dirt = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42329_)).findFirst().orElse(null);
                    if (dirt == null) {
                        return;
                    }
                    dirt.m_41774_(1);
                    stats.alterExtol(DIRT_PRICE, StatChangeSource.STORE);
                    trader.setTradesLeft(trader.getTradesLeft() - 1);
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
