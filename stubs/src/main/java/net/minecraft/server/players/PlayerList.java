// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList: the players online on a server, and the data each saved as it left
// (kept in memory for this server's run, as its player data storage keeps it in the world's files).
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    /** players */
    private final List<ServerPlayer> f_11196_ = new CopyOnWriteArrayList<>();
    private int viewDistance = 10;
    /** The data of each player that left, by id */
    private final java.util.Map<UUID, net.minecraft.nbt.CompoundTag> saved = new java.util.HashMap<>();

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

    /** Adds a player that has joined, as placeNewPlayer does: one that was here before loads the data it saved as it left (its capabilities too)
     *  and is back in its level; it is sent the recipes, every player gets its tab-list entry and it gets theirs; its advancements are loaded,
     *  their criteria listening for it. */
    public void add(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag data = saved.get(player.m_20148_());
        if (data != null) {
            player.m_20258_(data);
            ServerLevel level = server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                    new net.minecraft.resources.ResourceLocation(data.m_128461_("Dimension"))));
            if (level != null) player.m_284127_(level);
        }
        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket(server.m_129894_().m_44051_()));
        m_11268_(net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(player)));
        if (!f_11196_.contains(player)) f_11196_.add(player);
        player.f_8906_.m_9829_(net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.m_247122_(f_11196_));
        player.m_8960_().m_135981_(server.m_129889_());
    }

    /** broadcastAll: every player online is sent the packet */
    public void m_11268_(net.minecraft.network.protocol.Packet<?> packet) {
        for (ServerPlayer p : f_11196_) p.f_8906_.m_9829_(packet);
    }

    /** reloadResources (SRG id a guess): at the end of a /reload each player's advancements are read again, Forge posts OnDatapackSyncEvent for every
     *  player and each is sent the recipes */
    public void m_11315_() {
        for (ServerPlayer p : f_11196_) p.m_8960_().m_135981_(server.m_129889_());
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.OnDatapackSyncEvent(this, null));
        m_11268_(new net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket(server.m_129894_().m_44051_()));
    }

    /** remove: the player left; Forge posts PlayerLoggedOutEvent, then the player is saved (its capabilities, level and place too); one riding
     *  a vehicle whose only player rider it is gets off, and the vehicle leaves the level with its other riders; its advancements stop listening,
     *  the player leaves its level and the list, and the others drop its tab-list entry */
    public void m_11286_(ServerPlayer player) {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.m_20148_(), player.m_20240_(new net.minecraft.nbt.CompoundTag()));
        net.minecraft.world.entity.Entity vehicle = player.m_20201_();
        // hasExactlyOnePlayerPassenger
        if (vehicle != player && vehicle.m_20199_().filter(e -> e != vehicle && e instanceof net.minecraft.world.entity.player.Player).count() == 1) {
            player.m_8127_();
            vehicle.m_20199_().toList().forEach(e -> e.m_146912_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER));
        }
        player.m_8960_().m_135978_();
        player.m_284548_().m_143261_(player, net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        f_11196_.remove(player);
        m_11268_(new net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket(List.of(player.m_20148_())));
    }

    /** respawn(player, keepEverything): the player leaves the list and its level; a new player of its profile, with Forge's capabilities and the
     *  old connection, copies it (restoreFrom), keeps its entity id, has its client sent the respawn (keeping attributes when keepEverything), joins the overworld at the shared spawn and the list; Forge posts PlayerRespawnEvent */
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        f_11196_.remove(player);
        player.m_284548_().m_143261_(player, net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        ServerPlayer fresh = new ServerPlayer(server, server.m_129783_(), player.m_36316_());
        fresh.gatherCapabilities();
        fresh.f_8906_ = player.f_8906_;
        fresh.f_8906_.f_9743_ = fresh;
        fresh.m_9015_(player, keepEverything);
        fresh.m_20234_(player.m_19879_());
        fresh.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundRespawnPacket(fresh.m_284548_().m_46472_(), (byte) (keepEverything ? 1 : 0)));
        fresh.m_284548_().m_7967_(fresh);
        f_11196_.add(fresh);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return f_11196_;
    }

    /** getPlayer(uuid): null when not online */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : f_11196_) {
            if (p.m_20148_().equals(id)) return p;
        }
        return null;
    }
    /** broadcast(except, x, y, z, range, dimension, packet): sent to every other player in that dimension closer than range */
    public void m_11241_(@javax.annotation.Nullable net.minecraft.world.entity.player.Player except, double x, double y, double z, double range,
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, net.minecraft.network.protocol.Packet<?> packet) {
        for (ServerPlayer p : f_11196_) {
            if (p == except || p.m_9236_().m_46472_() != dimension) continue;
            double dx = x - p.m_20185_(), dy = y - p.m_20186_(), dz = z - p.m_20189_();
            if (dx * dx + dy * dy + dz * dz < range * range) p.f_8906_.m_9829_(packet);
        }
    }

    /** broadcastSystemMessage: every player online gets it (in the action bar when overlay) */
    public void m_240416_(net.minecraft.network.chat.Component message, boolean overlay) {
        for (ServerPlayer p : f_11196_) p.m_5661_(message, overlay);
    }
}
