// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: a player on the server with its connection, server,
// advancements, teleporting between levels, and the open menu broadcasting its changes each tick (its slots reaching the client as slot packets);
// its save names its level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** connection: null until the host connects the player */
    public ServerGamePacketListenerImpl f_8906_;
    /** server */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;
    /** gameMode (SRG id a guess) */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private boolean disconnected;
    /** wonGame (SRG id a guess): left the End through its exit portal; the client's respawn then keeps everything */
    public boolean f_8944_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
        m_143399_(f_36095_);
    }

    /** containerSynchronizer: a menu's changed slot goes to the player's client as a slot packet */
    private final net.minecraft.world.inventory.ContainerSynchronizer containerSynchronizer = (menu, slot, stack) -> {
        if (f_8906_ != null) f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket(menu.f_38840_, slot, stack));
    };

    /** initMenu (SRG id a guess; Forge opens it to its openScreen): the menu's changes are synchronized with the player's client */
    public void m_143399_(net.minecraft.world.inventory.AbstractContainerMenu menu) {
        menu.m_150416_(containerSynchronizer);
    }

    /** doCloseContainer (SRG id a guess): the open menu closes, the inventory menu is the open one again */
    public void m_9230_() {
        m_6915_();
    }

    /** setServerLevel (SRG id a guess) */
    public void m_284127_(ServerLevel level) {
        setLevel(level);
    }

    /** addAdditionalSaveData: as a living entity's, and the level it is in */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
    }

    /** tick: then the open menu broadcasts its changes to its listeners, as the server's player tick does */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null) f_36096_.m_38946_();
    }

    /** checkMovementStatistics(dx, dy, dz): as a player's, once the server has taken the move */
    @Override
    public void m_36378_(double dx, double dy, double dz) {
        super.m_36378_(dx, dy, dz);
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    /** onEffectAdded: the player's client is sent the effect */
    @Override
    protected void m_147190_(net.minecraft.world.effect.MobEffectInstance instance, @javax.annotation.Nullable net.minecraft.world.entity.Entity source) {
        if (f_8906_ != null) f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(m_19879_(), instance));
    }

    /** onEffectUpdated: the player's client is sent the effect as it now is */
    @Override
    protected void m_141973_(net.minecraft.world.effect.MobEffectInstance instance, boolean reapply, @javax.annotation.Nullable net.minecraft.world.entity.Entity source) {
        m_147190_(instance, source);
    }

    /** onEffectRemoved: the player's client is told */
    @Override
    protected void m_7285_(net.minecraft.world.effect.MobEffectInstance instance) {
        if (f_8906_ != null) f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket(m_19879_(), instance.m_19544_()));
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** displayClientMessage: sent to the player's own client, where it is kept in receivedMessages */
    @Override
    public void m_5661_(net.minecraft.network.chat.Component message, boolean actionBar) {
        super.m_5661_(message, actionBar);
    }

    /** restoreFrom(old, keepEverything): the new player made on respawn takes the old one's place; Forge then posts Clone (a death unless keepEverything),
     *  whose listeners copy what they keep */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, old, !keepEverything));
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** teleportTo(level, x, y, z, yRot, xRot): moves the player; into another level as the game does: its client is sent the respawn (keeping all), it leaves the old one
     *  as changing dimension (not logging out), joins the new one and Forge posts PlayerChangedDimensionEvent */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level != m_9236_()) {
            ServerLevel from = m_284548_();
            if (f_8906_ != null) f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundRespawnPacket(level.m_46472_(), net.minecraft.network.protocol.game.ClientboundRespawnPacket.f_263695_));
            from.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
            m_146924_();
            m_7678_(x, y, z, yRot, xRot);
            setLevel(level);
            level.m_7967_(this);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
        }
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
    }

    @javax.annotation.Nullable
    private net.minecraft.network.chat.Component tabListDisplayName;

    /** getTabListDisplayName (SRG id a guess): the name set by the last refreshTabListName, null for the plain name */
    @javax.annotation.Nullable
    public net.minecraft.network.chat.Component m_8957_() {
        return tabListDisplayName;
    }

    /** Forge: asks TabListNameFormat for the player's tab-list name; there are no other clients here, so nothing is sent. */
    public void refreshTabListName() {
        net.minecraftforge.event.entity.player.PlayerEvent.TabListNameFormat event = new net.minecraftforge.event.entity.player.PlayerEvent.TabListNameFormat(this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        this.tabListDisplayName = event.getDisplayName();
    }

    /** Host side: marks the player as disconnected. */
    public void disconnect() {
        this.disconnected = true;
    }

    /** hasDisconnected */
    public boolean m_9232_() {
        return disconnected;
    }
    private boolean changedDimension;

    /** hasChangedDimension: marks the player as just moved to another dimension */
    public void hasChangedDimension() {
        this.changedDimension = true;
    }
}
