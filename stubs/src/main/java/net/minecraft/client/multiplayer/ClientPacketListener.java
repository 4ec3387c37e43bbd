// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientPacketListener: no network; keeps the chat commands sent through it, in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    private final List<String> sentCommands = new ArrayList<>();
    private final java.util.Map<java.util.UUID, PlayerInfo> playerInfos = new java.util.HashMap<>();

    /** getPlayerInfo(UUID): the tab-list entry of a player, or null */
    @javax.annotation.Nullable
    public PlayerInfo m_104949_(java.util.UUID id) {
        return playerInfos.get(id);
    }

    /** Stand-in only: lists a player in the tab list (the real one fills it from server packets). */
    public void addPlayerInfo(PlayerInfo info) {
        playerInfos.put(info.m_105312_().getId(), info);
    }

    /** sendCommand (without the leading slash) */
    public void m_246623_(String command) {
        sentCommands.add(command);
    }

    /** The commands sent so far, oldest first. */
    public List<String> sentCommands() {
        return sentCommands;
    }
}
