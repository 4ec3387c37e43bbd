package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.LineAnchor;
import com.garrezo.akumalib.api.common.LineStyle;
import com.garrezo.akumalib.events.client.LineRenderer;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client for the in-world {@link LineRenderer}. A show packet carries one line (its two anchors
 * and its style); a close packet carries only the id and removes it.
 */
public class SyncLinePacket {

    /** {@code 0} = show, {@code 1} = close. */
    private static final byte MODE_SHOW = 0;
    /**
     * Any byte other than 1 decodes as a show packet, so a new mode must also be handled in both
     * encode and decode.
     */
    private static final byte MODE_CLOSE = 1;

    private final byte mode;
    private final UUID lineId;
    private final LineAnchor from;
    private final LineAnchor to;
    private final LineStyle style;

    /** Show a line (start tracking it on this client). */
    public SyncLinePacket(UUID lineId, LineAnchor from, LineAnchor to, LineStyle style) {
        this.mode = MODE_SHOW;
        this.lineId = lineId;
        this.from = from;
        this.to = to;
        this.style = style;
    }

    /** Close a line (stop tracking it on this client). */
    public SyncLinePacket(UUID lineId) {
        this.mode = MODE_CLOSE;
        this.lineId = lineId;
        // A close packet leaves the anchors and style null; only the mode check in encode and
        // handle keeps them from being used.
        this.from = null;
        this.to = null;
        this.style = null;
    }

    public static void encode(SyncLinePacket packet, FriendlyByteBuf buf) {
        buf.writeByte(packet.mode);
        buf.m_130077_(packet.lineId);
        // A close packet ends after the id. Decode stops at the same point, so both sides must
        // branch on the same mode value.
        if (packet.mode == MODE_CLOSE) {
            return;
        }
        // Anchors and style go in the order from, to, style, which is the order decode reads them
        // back.
        packet.from.encode(buf);
        packet.to.encode(buf);
        packet.style.encode(buf);
    }

    public static SyncLinePacket decode(FriendlyByteBuf buf) {
        byte mode = buf.readByte();
        UUID lineId = buf.m_130259_();
        if (mode == MODE_CLOSE) {
            return new SyncLinePacket(lineId);
        }
        LineAnchor from = LineAnchor.decode(buf);
        LineAnchor to = LineAnchor.decode(buf);
        LineStyle style = LineStyle.decode(buf);
        return new SyncLinePacket(lineId, from, to, style);
    }

    public static void handle(SyncLinePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Close and show both run on the client thread through AkumaPackets.work, so show then
            // close for one id is applied in arrival order.
            if (packet.mode == MODE_CLOSE) {
                LineRenderer.close(packet.lineId);
            } else {
                LineRenderer.show(packet.lineId, packet.from, packet.to, packet.style);
            }
        }));
        context.setPacketHandled(true);
    }
}
