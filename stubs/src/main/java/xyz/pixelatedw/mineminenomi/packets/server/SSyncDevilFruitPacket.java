// Stand-in for the base mod's SSyncDevilFruitPacket: carries an entity's devil fruit data (as it is saved) to clients, which
// load it into their copy of the entity.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

public class SSyncDevilFruitPacket {
    private final int entityId;
    private final CompoundTag data;

    public SSyncDevilFruitPacket(LivingEntity entity) {
        this(entity.m_19879_(), ((DevilFruitBase) DevilFruitCapability.get(entity).orElseThrow()).serializeNBT());
    }

    private SSyncDevilFruitPacket(int entityId, CompoundTag data) {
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

    public static SSyncDevilFruitPacket decode(FriendlyByteBuf buf) {
        return new SSyncDevilFruitPacket(buf.m_130242_(), buf.m_130260_());
    }

    public static void handle(SSyncDevilFruitPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ModNetwork.clientEntity(message.entityId).flatMap(DevilFruitCapability::get)
                .ifPresent(fruit -> ((DevilFruitBase) fruit).deserializeNBT(message.data)));
        ctx.get().setPacketHandled(true);
    }
}
