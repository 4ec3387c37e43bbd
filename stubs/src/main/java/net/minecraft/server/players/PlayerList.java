// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList: the players online on a server.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private int viewDistance = 10;

    /** getViewDistance, in chunks */
    public int m_11312_() {
        return viewDistance;
    }

    /** setViewDistance */
    public void m_11217_(int distance) {
        this.viewDistance = distance;
    }

    /** getServer */
    public MinecraftServer m_7873_() {
        return server;
    }

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Adds a player that has joined. */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** remove: the player left */
    public void m_11286_(ServerPlayer player) {
        players.remove(player);
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer(uuid): null when not online */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(id)) return p;
        }
        return null;
    }
    /** broadcastSystemMessage: every player online gets it (in the action bar when overlay) */
    public void m_240416_(net.minecraft.network.chat.Component message, boolean overlay) {
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }
}
