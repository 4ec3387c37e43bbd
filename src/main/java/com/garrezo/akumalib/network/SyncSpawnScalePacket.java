/*
 * Sends an entity id and a float scale. The handler runs on a client dist only, looks the entity
 * up by id and stores the scale through AkumaSpawnSize.set.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client sync of an entity's {@link AkumaSpawnSize} value, so the client applies the same
 * scale as the server.
 */
public record SyncSpawnScalePacket(int entityId, float scale) {

    public static void encode(SyncSpawnScalePacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
        buf.writeFloat(packet.scale);
    }

    public static SyncSpawnScalePacket decode(FriendlyByteBuf buf) {
        return new SyncSpawnScalePacket(buf.m_130242_(), buf.readFloat());
    }

    public static void handle(SyncSpawnScalePacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The DistExecutor guard keeps the Minecraft client class from being touched on a
        // dedicated server.
        AkumaPackets.work(ctx.get(), () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // A null f_91073_ or an id with no matching entity yields null, and the scale is then
            // dropped.
            Entity entity = Minecraft.m_91087_().f_91073_ == null
                    ? null : Minecraft.m_91087_().f_91073_.m_6815_(packet.entityId);
            if (entity != null) {
                AkumaSpawnSize.set(entity, packet.scale);
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
