// Stand-in for the base mod's SSyncEntityStatsPacket: carries an entity's stats (as they are saved) to clients, which load them into
// their copy of the entity.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

public class SSyncEntityStatsPacket {
    private final int entityId;
    private final CompoundTag data;

    public SSyncEntityStatsPacket(LivingEntity entity) {
        this(entity.m_19879_(), ((EntityStatsBase) EntityStatsCapability.get(entity).orElseThrow()).serializeNBT());
    }

    private SSyncEntityStatsPacket(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.m_130079_(this.data);
    }

    public static SSyncEntityStatsPacket decode(FriendlyByteBuf buf) {
        return new SSyncEntityStatsPacket(buf.m_130242_(), buf.m_130260_());
    }

    public static void handle(SSyncEntityStatsPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ModNetwork.clientEntity(message.entityId).flatMap(EntityStatsCapability::get)
                .ifPresent(stats -> ((EntityStatsBase) stats).deserializeNBT(message.data)));
        ctx.get().setPacketHandled(true);
    }
}
