// Stand-in for the base mod's SDialogueResponsePacket: the server's reply line shown in an NPC dialogue screen; keeps its message.
package xyz.pixelatedw.mineminenomi.packets.server.ui.dialogues;

import net.minecraft.network.chat.Component;

public class SDialogueResponsePacket {
    private final Component message;

    private SDialogueResponsePacket(Component message) {
        this.message = message;
    }

    /** A packet carrying the message as the dialogue's response. */
    public static SDialogueResponsePacket setMessage(Component message) {
        return new SDialogueResponsePacket(message);
    }
}
