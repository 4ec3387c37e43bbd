/*
 * Tells the client to add or remove one coloured overlay zone in BlockOverlayManager. One public
 * constructor builds an add packet with centre, radius and colour, and the other builds a remove
 * packet with only the zone id. encode writes every field in a fixed order whatever the mode, and
 * decode reads them back in that order through the private constructor. handle passes the result
 * to handleClient, which applies it only when a client level exists.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.BlockOverlayManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Synchronise une zone d'overlay colorée (ajout ou suppression) vers le client.
 */
public class SyncZoneOverlayPacket {

    /** Ajouter la zone dans {@link BlockOverlayManager}. */
    public static final byte MODE_ADD = 0;
    /** Retirer la zone de {@link BlockOverlayManager}. */
    public static final byte MODE_REMOVE = 1;

    /**
     * Either MODE_ADD or MODE_REMOVE when built locally, but a decoded byte can hold any value.
     */
    private final byte mode;
    private final UUID zoneId;
    private final int argb;
    private final int centerX;
    private final int centerY;
    private final int centerZ;
    private final float radius;

    /** Crée un paquet d'ajout pour la zone donnée. */
    public SyncZoneOverlayPacket(UUID zoneId, BlockPos center, float radius, int argb) {
        this.mode = MODE_ADD;
        this.zoneId = zoneId;
        this.argb = argb;
        // The BlockPos is split into three ints, so the packet stores plain integers that encode
        // writes directly.
        this.centerX = center.m_123341_();
        this.centerY = center.m_123342_();
        this.centerZ = center.m_123343_();
        this.radius = radius;
    }

    /** Crée un paquet de suppression de la zone donnée. */
    public SyncZoneOverlayPacket(UUID zoneId) {
        // The unused fields are zeroed because encode still writes them: a remove packet travels
        // with colour 0, centre (0, 0, 0) and radius 0, and handleClient never reads these values.
        this.mode = MODE_REMOVE;
        this.zoneId = zoneId;
        this.argb = 0;
        this.centerX = 0;
        this.centerY = 0;
        this.centerZ = 0;
        this.radius = 0;
    }

    private SyncZoneOverlayPacket(byte mode, UUID zoneId, int argb, int centerX, int centerY,
            int centerZ, float radius) {
        this.mode = mode;
        this.zoneId = zoneId;
        this.argb = argb;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.radius = radius;
    }

    public static void encode(SyncZoneOverlayPacket message, FriendlyByteBuf buf) {
        buf.writeByte(message.mode);
        buf.m_130077_(message.zoneId);
        buf.writeInt(message.argb);
        buf.writeInt(message.centerX);
        buf.writeInt(message.centerY);
        buf.writeInt(message.centerZ);
        buf.writeFloat(message.radius);
    }

    public static SyncZoneOverlayPacket decode(FriendlyByteBuf buf) {
        return new SyncZoneOverlayPacket(buf.readByte(), buf.m_130259_(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat());
    }

    public static void handle(SyncZoneOverlayPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> handleClient(message));
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncZoneOverlayPacket m) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null) {
            return;
        }
        // Only MODE_REMOVE removes; any other mode byte, for example 5, is treated as an add.
        if (m.mode == MODE_REMOVE) {
            BlockOverlayManager.removeZone(m.zoneId);
        } else {
            BlockOverlayManager.addZone(m.zoneId, new BlockPos(m.centerX, m.centerY, m.centerZ),
                    m.radius, m.argb);
        }
    }
}
