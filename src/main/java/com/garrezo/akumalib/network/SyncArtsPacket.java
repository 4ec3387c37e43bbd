/*
 * Sends the arts data as one compound tag from server to client. On the client, handle runs
 * Client.apply, which hands the tag to Arts.setOnClient for the local player.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.arts.Arts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * Server to client sync of the arts data, applied to the local player through {@link Arts#setOnClient}.
 */
public record SyncArtsPacket(CompoundTag arts)
{
    public static void encode(SyncArtsPacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.arts);
    }

    public static SyncArtsPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        // readNbt can yield null, so an empty tag is used instead and the record never carries
        // null.
        return new SyncArtsPacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SyncArtsPacket packet) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.apply(packet));
    }

    @OnlyIn(Dist.CLIENT)
    private static final class Client {
        static void apply(SyncArtsPacket packet) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // With no local player, such as before joining a world, the synced data is discarded.
            if (player != null) {
                Arts.setOnClient(player, packet.arts);
            }
        }
    }

}
