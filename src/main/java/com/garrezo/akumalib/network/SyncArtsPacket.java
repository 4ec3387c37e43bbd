/*
 * Sends the arts data as one compound tag from server to client. On the client, handle passes the
 * work to AkumaPackets.client, and Client.apply hands the tag to Arts.setOnClient for the local
 * player.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.arts.Arts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Server to client sync of the arts data, applied to the local player through {@link Arts#setOnClient}.
 */
public record SyncArtsPacket(CompoundTag arts) implements CustomPacketPayload
{
    public static final Type<SyncArtsPacket> TYPE = new Type<>(AkumaNetwork.id("sync_arts"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncArtsPacket> STREAM_CODEC =
            StreamCodec.ofMember(SyncArtsPacket::encode, SyncArtsPacket::decode);

    @Override
    public Type<SyncArtsPacket> type() {
        return TYPE;
    }

    public static void encode(SyncArtsPacket packet, FriendlyByteBuf buf) {
        buf.writeNbt(packet.arts);
    }

    public static SyncArtsPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.readNbt();
        // readNbt can yield null, so an empty tag is used instead and the record never carries
        // null.
        return new SyncArtsPacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SyncArtsPacket packet) {
        AkumaPackets.client(() -> Client.apply(packet));
    }

    @OnlyIn(Dist.CLIENT)
    private static final class Client {
        static void apply(SyncArtsPacket packet) {
            LocalPlayer player = Minecraft.getInstance().player;
            // With no local player, such as before joining a world, the synced data is discarded.
            if (player != null) {
                Arts.setOnClient(player, packet.arts);
            }
        }
    }

}
