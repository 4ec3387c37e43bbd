// Stand-in for the base mod's SDialogueResponsePacket: the server's reply line shown in an NPC dialogue screen; keeps its message.
package xyz.pixelatedw.mineminenomi.packets.server.ui.dialogues;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

public class SDialogueResponsePacket {
    private final Component message;

    private SDialogueResponsePacket(Component message) {
        this.message = message;
    }

    /** A packet carrying the message as the dialogue's response. */
    public static SDialogueResponsePacket setMessage(Component message) {
        return new SDialogueResponsePacket(message);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130083_(this.message);
    }

    public static SDialogueResponsePacket decode(FriendlyByteBuf buf) {
        return new SDialogueResponsePacket(buf.m_130238_());
    }

    /** The line is only shown in the dialogue screen, which nothing here draws, so the client keeps nothing. */
    public static void handle(SDialogueResponsePacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
