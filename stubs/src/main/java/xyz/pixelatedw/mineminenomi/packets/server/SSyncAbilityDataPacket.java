// Stand-in for the base mod's SSyncAbilityDataPacket: names the player whose ability data it would sync; the stand-in's
// ability data has no saved form, so nothing more is carried.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class SSyncAbilityDataPacket {
    private final int entityId;

    public SSyncAbilityDataPacket(Player player) {
        this(player.m_19879_());
    }

    private SSyncAbilityDataPacket(int entityId) {
        this.entityId = entityId;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
    }

    public static SSyncAbilityDataPacket decode(FriendlyByteBuf buf) {
        return new SSyncAbilityDataPacket(buf.m_130242_());
    }

    /** No ability data is carried, so the client has nothing to copy. */
    public static void handle(SSyncAbilityDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
