// Stand-in for the base mod's CSetDyeLayerPacket: a client picks which colour layer of an item the dye recipes colour; the server sets it on the base mod's dye recipe (CraftingHandler's, one for all players).
package xyz.pixelatedw.mineminenomi.packets.client.ui;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.handlers.world.CraftingHandler;

public class CSetDyeLayerPacket {
    private int layer;

    public CSetDyeLayerPacket() {
    }

    public CSetDyeLayerPacket(int layer) {
        this.layer = layer;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.layer);
    }

    public static CSetDyeLayerPacket decode(FriendlyByteBuf buffer) {
        CSetDyeLayerPacket msg = new CSetDyeLayerPacket();
        msg.layer = buffer.readInt();
        return msg;
    }

    public static void handle(CSetDyeLayerPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CraftingHandler.DYE_RECIPE.setLayer(message.layer));
        ctx.get().setPacketHandled(true);
    }
}
