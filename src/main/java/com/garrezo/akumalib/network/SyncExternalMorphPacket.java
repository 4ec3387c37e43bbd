/*
 * Carries one morph change for one entity from server to clients: an entity id, a morph registry
 * id and an on/off flag. On arrival, handle defers the work and runs Client.apply only on a client
 * dist. Client.apply resolves both ids locally and passes them to ExternalMorphs.apply, so the
 * client repeats the server's change.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.morph.ExternalMorphs;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

/**
 * Server -> client broadcast of an {@link ExternalMorphs} apply/revert. The client runs the same
 * {@link ExternalMorphs#apply} on the entity it knows by that id.
 */
public record SyncExternalMorphPacket(int entityId, ResourceLocation morph, boolean on) {

    /**
     * Field order here must match the read order in decode, since the buffer carries no field
     * names.
     */
    public static void encode(SyncExternalMorphPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
        buf.m_130085_(packet.morph);
        buf.writeBoolean(packet.on);
    }

    public static SyncExternalMorphPacket decode(FriendlyByteBuf buf) {
        return new SyncExternalMorphPacket(buf.m_130242_(), buf.m_130281_(), buf.readBoolean());
    }

    public static void handle(SyncExternalMorphPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The nested double supplier keeps the Client class unreferenced until the dist check
        // passes.
        AkumaPackets.work(ctx.get(), () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.apply(packet)));
        ctx.get().setPacketHandled(true);
    }

    /** Kept in a nested class so the client code never class-loads on a dedicated server. */
    @OnlyIn(Dist.CLIENT)
    private static final class Client {
        static void apply(SyncExternalMorphPacket packet) {
            // Without a loaded f_91073_ there is nothing to look the id up in, so the packet is
            // dropped.
            if (Minecraft.m_91087_().f_91073_ == null) {
                return;
            }
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(packet.entityId);
            MorphInfo morph = WyRegistry.MORPHS.get().getValue(packet.morph);
            // An id that resolves to no entity or to a non-living one, or a morph id the registry
            // returns null for, is silently ignored.
            if (entity instanceof LivingEntity living && morph != null) {
                ExternalMorphs.apply(living, morph, packet.on);
            }
        }
    }
}
