// Stand-in for the base mod's SSyncHakiDataPacket: carries an entity's haki data (both hakis' experience and the overuse) to clients,
// which copy it to their copy of the entity.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

public class SSyncHakiDataPacket {
    private final int entityId;
    private final float busoshoku;
    private final float kenbunshoku;
    private final int overuse;

    public SSyncHakiDataPacket(LivingEntity entity) {
        this.entityId = entity.m_19879_();
        IHakiData haki = HakiCapability.get(entity).orElseThrow();
        this.busoshoku = haki.getBusoshokuHakiExp();
        this.kenbunshoku = haki.getKenbunshokuHakiExp();
        this.overuse = haki.getHakiOveruse();
    }

    private SSyncHakiDataPacket(int entityId, float busoshoku, float kenbunshoku, int overuse) {
        this.entityId = entityId;
        this.busoshoku = busoshoku;
        this.kenbunshoku = kenbunshoku;
        this.overuse = overuse;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.writeFloat(this.busoshoku);
        buf.writeFloat(this.kenbunshoku);
        buf.m_130130_(this.overuse);
    }

    public static SSyncHakiDataPacket decode(FriendlyByteBuf buf) {
        return new SSyncHakiDataPacket(buf.m_130242_(), buf.readFloat(), buf.readFloat(), buf.m_130242_());
    }

    public static void handle(SSyncHakiDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ModNetwork.clientEntity(message.entityId).flatMap(HakiCapability::get).ifPresent(haki -> {
            haki.setBusoshokuHakiExp(message.busoshoku);
            haki.setKenbunshokuHakiExp(message.kenbunshoku);
            haki.setHakiOveruse(message.overuse);
        }));
        ctx.get().setPacketHandled(true);
    }
}
