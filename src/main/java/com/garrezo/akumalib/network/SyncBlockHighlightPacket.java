/*
 * Shows or clears a group of highlighted blocks on the client, keyed by a group UUID. A leading
 * mode byte picks the layout: a clear carries only the group id, while a show adds a colour, a
 * duration and up to 512 positions. handle runs handleClient through AkumaPackets.work. Once a
 * client world is present, handleClient either puts the group into BlockHighlightManager or
 * removes it.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.BlockHighlightManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: shows, updates, or removes a group of highlighted blocks.
 * <p>
 * The {@link UUID groupId} is mandatory so clients can identify the target group deterministically.
 */
public class SyncBlockHighlightPacket {

    /**
     * Mode values written as the first byte; decode treats any value other than MODE_CLEAR as a
     * show.
     */
    private static final byte MODE_SHOW = 0;
    private static final byte MODE_CLEAR = 1;

    private final byte mode;
    private final UUID groupId;

    private final int argb;

    private final int durationTicks;

    private final List<BlockPos> positions;

    /**
     * Show form: the list is kept as given, and at most its first 512 positions are written.
     */
    public SyncBlockHighlightPacket(UUID groupId, List<BlockPos> positions, int argb, int durationTicks) {
        this.mode = MODE_SHOW;
        this.groupId = groupId;
        this.positions = positions;
        this.argb = argb;
        this.durationTicks = durationTicks;
    }

    /**
     * Clear form: the colour, duration and positions hold empty values that encode never writes.
     */
    public SyncBlockHighlightPacket(UUID groupId) {
        this.mode = MODE_CLEAR;
        this.groupId = groupId;
        this.positions = List.of();
        this.argb = 0;
        this.durationTicks = 0;
    }

    /**
     * Used by decode to rebuild a packet from the fields it read, whichever form they came from.
     */
    private SyncBlockHighlightPacket(byte mode, UUID groupId, int argb, int durationTicks, List<BlockPos> positions) {
        this.mode = mode;
        this.groupId = groupId;
        this.argb = argb;
        this.durationTicks = durationTicks;
        this.positions = positions;
    }

    public static void encode(SyncBlockHighlightPacket packet, FriendlyByteBuf buf) {
        buf.writeByte(packet.mode);
        buf.m_130077_(packet.groupId);

        // A clear stops after the group id, so its wire form is just the mode and the UUID; decode
        // returns early on the same mode.
        if (packet.mode == MODE_CLEAR) {
            return;
        }

        buf.writeInt(packet.argb);
        buf.m_130130_(packet.durationTicks);

        int size = Math.min(packet.positions.size(), 512);
        buf.m_130130_(size);
        for (int i = 0; i < size; i++) {
            buf.m_130064_(packet.positions.get(i));
        }
    }

    // Cap an inflated position count before it allocates; spend stops at the cap though raw reads go on
    public static SyncBlockHighlightPacket decode(FriendlyByteBuf buf) {
        byte mode = buf.readByte();
        UUID groupId = buf.m_130259_();

        if (mode == MODE_CLEAR) {
            return new SyncBlockHighlightPacket(groupId);
        }

        int argb = buf.readInt();
        int durationTicks = buf.m_130242_();

        int size = buf.m_130242_();
        // Taking the max with 0 keeps a negative count from reaching the ArrayList constructor,
        // which throws on negative capacity. For example, -3 gives a capacity of 0, and the loop
        // runs no times.
        int capacity = Math.max(0, Math.min(size, 512));
        List<BlockPos> positions = new ArrayList<>(capacity);
        // Every claimed position is still read so the whole payload is consumed. For example, a
        // count of 600 reads all 600 positions and keeps the first 512.
        for (int i = 0; i < size; i++) {
            BlockPos pos = buf.m_130135_();
            if (i < capacity) {
                positions.add(pos);
            }
        }

        return new SyncBlockHighlightPacket(mode, groupId, argb, durationTicks, positions);
    }

    public static void handle(SyncBlockHighlightPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> handleClient(packet));
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncBlockHighlightPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no client instance, or with f_91073_ null, the update is dropped rather than kept
        // for later.
        if (minecraft == null || minecraft.f_91073_ == null) {
            return;
        }

        if (packet.mode == MODE_CLEAR) {
            BlockHighlightManager.remove(packet.groupId);
        } else {
            BlockHighlightManager.put(packet.groupId, packet.positions, packet.argb, packet.durationTicks);
        }
    }
}
