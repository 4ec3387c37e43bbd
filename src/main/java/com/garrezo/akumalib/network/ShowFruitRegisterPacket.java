/*
 * Sends the fruit register to the client as a list of entries plus operator and tiers flags, and
 * opens it there through ClientFruitRegister.open on the client side only. encode trims both the
 * list and the holder names to fixed caps before writing. decode applies the same caps, so the two
 * sides agree on the limits.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.client.ClientFruitRegister;
import com.garrezo.akumalib.util.FruitRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: open the fruit register screen. */
public record ShowFruitRegisterPacket(List<FruitRegister.Entry> entries, boolean operator, boolean tiers) {

    /** The most entries one packet carries. Past it the list shows its first ones. */
    public static final int MAX_ENTRIES = 4096;

    /**
     * The longest holder name sent; it is both the trim length in encode and the read limit in
     * decode, so the two uses must stay equal.
     */
    private static final int MAX_NAME = 64;

    public static void encode(ShowFruitRegisterPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.operator);
        buf.writeBoolean(packet.tiers);
        // subList is a view, so a list of 5000 entries sends its first 4096 without copying them.
        List<FruitRegister.Entry> entries = packet.entries.size() > MAX_ENTRIES ? packet.entries.subList(0, MAX_ENTRIES) : packet.entries;
        buf.m_130130_(entries.size());
        for (FruitRegister.Entry entry : entries) {
            buf.m_130085_(entry.fruit());
            buf.m_130068_(entry.state());
            // The name is cut before writing, so a 70-character holder arrives as its first 64
            // characters.
            buf.m_130072_(entry.holder().length() > MAX_NAME ? entry.holder().substring(0, MAX_NAME) : entry.holder(), MAX_NAME);
            // A location is sent only when both the dimension and the position are set; an entry
            // missing either one arrives with both null.
            boolean located = entry.dimension() != null && entry.pos() != null;
            buf.writeBoolean(located);
            if (located) {
                buf.m_130085_(entry.dimension());
                buf.m_130064_(entry.pos());
            }
            // changed is written after the optional location to match decode, which reads it as
            // the last constructor argument once any location has been read.
            buf.writeLong(entry.changed());
        }
    }

    public static ShowFruitRegisterPacket decode(FriendlyByteBuf buf) {
        boolean operator = buf.readBoolean();
        boolean tiers = buf.readBoolean();
        // The cap holds both the list size and the loop to MAX_ENTRIES, even if the count read is
        // larger.
        int count = Math.min(buf.m_130242_(), MAX_ENTRIES);
        List<FruitRegister.Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ResourceLocation fruit = buf.m_130281_();
            FruitRegister.State state = buf.m_130066_(FruitRegister.State.class);
            String holder = buf.m_130136_(MAX_NAME);
            ResourceLocation dimension = null;
            BlockPos pos = null;
            if (buf.readBoolean()) {
                dimension = buf.m_130281_();
                pos = buf.m_130135_();
            }
            entries.add(new FruitRegister.Entry(fruit, state, holder, dimension, pos, buf.readLong()));
        }
        return new ShowFruitRegisterPacket(entries, operator, tiers);
    }

    public static void handle(ShowFruitRegisterPacket packet, Supplier<NetworkEvent.Context> ctx) {
        AkumaPackets.work(ctx.get(), () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientFruitRegister.open(packet.entries, packet.operator, packet.tiers)));
        ctx.get().setPacketHandled(true);
    }
}
