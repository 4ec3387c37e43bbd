// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientPacketListener: no network; keeps the chat commands sent through it, in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    private final List<String> sentCommands = new ArrayList<>();

    /** sendCommand (without the leading slash) */
    public void m_246623_(String command) {
        sentCommands.add(command);
    }

    /** The commands sent so far, oldest first. */
    public List<String> sentCommands() {
        return sentCommands;
    }
}
