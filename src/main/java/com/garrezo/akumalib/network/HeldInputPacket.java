/*
 * Reports a held-input change from client to server as the input's enum ordinal plus a held flag.
 * handle turns the ordinal back into a HeldInputs.Input and passes it, with the flag, to
 * HeldInputs.set for the sender.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.HeldInputs;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: one held input changed state. */
public class HeldInputPacket {

    /**
     * Stores the ordinal rather than the enum, so it fits the single byte that encode writes.
     */
    private final int input;

    private final boolean held;

    public HeldInputPacket(HeldInputs.Input input, boolean held) {
        this(input.ordinal(), held);
    }

    private HeldInputPacket(int input, boolean held) {
        this.input = input;
        this.held = held;
    }

    public static void encode(HeldInputPacket packet, FriendlyByteBuf buf) {
        buf.writeByte(packet.input);
        buf.writeBoolean(packet.held);
    }

    public static HeldInputPacket decode(FriendlyByteBuf buf) {
        return new HeldInputPacket(buf.readByte(), buf.readBoolean());
    }

    public static void handle(HeldInputPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        HeldInputs.Input[] inputs = HeldInputs.Input.values();
        // The range check drops ordinals that match no current Input. For example, with five
        // inputs a read value of 5 or a negative value is ignored.
        if (player != null && packet.input >= 0 && packet.input < inputs.length) {
            AkumaPackets.work(context, () -> HeldInputs.set(player, inputs[packet.input], packet.held));
        }
        context.setPacketHandled(true);
    }
}
