// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientPacketListener: no network; keeps the chat commands sent through it, in order,
// and handles the play packets its server connection hands it on the client's level (Minecraft's): entities added, moved, changed and removed as the
// server tracks them (a player from its tab-list entry), the effects and attributes of its entities, the recipes, the tab list, changed blocks, the
// respawn (a new level and player) and the slots of its player's menus; what it sends reaches the server's end at once. (SRG ids of the handlers not named
// elsewhere are guesses.)
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class ClientPacketListener implements ClientGamePacketListener {
    private final List<String> sentCommands = new ArrayList<>();
    private final java.util.Map<java.util.UUID, PlayerInfo> playerInfos = new java.util.HashMap<>();

    /** getPlayerInfo(UUID): the tab-list entry of a player, or null */
    @javax.annotation.Nullable
    public PlayerInfo m_104949_(java.util.UUID id) {
        return playerInfos.get(id);
    }

    /** handlePlayerInfoUpdate: each player added gets its tab-list entry */
    @Override
    public void m_183560_(ClientboundPlayerInfoUpdatePacket packet) {
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.f_244046_()) playerInfos.putIfAbsent(entry.f_244209_(), new PlayerInfo(entry.f_244162_()));
    }

    /** handlePlayerInfoRemove */
    @Override
    public void m_245012_(ClientboundPlayerInfoRemovePacket packet) {
        packet.f_244442_().forEach(playerInfos::remove);
    }

    /** handleAddPlayer: a remote player of the listed profile, under the server's id, where it is, joins the client's level; one not listed is dropped */
    @Override
    public void m_6079_(ClientboundAddPlayerPacket packet) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        PlayerInfo info = m_104949_(packet.m_132980_());
        if (level == null || info == null) return;
        net.minecraft.client.player.RemotePlayer player = new net.minecraft.client.player.RemotePlayer(level, info.m_105312_());
        player.m_20234_(packet.m_132979_());
        player.m_7678_(packet.m_132981_(), packet.m_132982_(), packet.m_132983_(), packet.m_132984_(), packet.m_132985_());
        level.m_7967_(player);
    }

    /** handleUpdateRecipes: the client's recipe manager takes the server's recipes */
    @Override
    public void m_7445_(ClientboundUpdateRecipesPacket packet) {
        Minecraft.m_91087_().f_91073_.m_7465_().m_44024_(packet.m_133644_());
    }

    /** handleBlockUpdate: the client level sets the block as the server verified it */
    @Override
    public void m_6773_(ClientboundBlockUpdatePacket packet) {
        Minecraft.m_91087_().f_91073_.m_7731_(packet.f_131731_(), packet.f_131732_(), 19);
    }

    /** handleRespawn: a new client level when the dimension differs (the old one's entities gone with it; Minecraft's setLevel has Forge post
     *  LevelEvent.Unload for the old one), a new local player of the old one's id with
     *  Forge's capabilities, keeping the synched data and attributes the packet names, set as Minecraft's player and camera; Forge posts Clone,
     *  then the player joins the level (one of its id there is dropped) */
    @Override
    public void m_7992_(ClientboundRespawnPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        net.minecraft.client.player.LocalPlayer old = mc.f_91074_;
        if (packet.m_132963_() != old.m_9236_().m_46472_()) {
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.LevelEvent.Unload(mc.f_91073_));
            mc.f_91073_ = new ClientLevel(packet.m_132963_());
        }
        ClientLevel level = mc.f_91073_;
        net.minecraft.client.player.LocalPlayer fresh = new net.minecraft.client.player.LocalPlayer(mc, level, old.m_36316_(), this);
        fresh.gatherCapabilities();
        fresh.m_20234_(old.m_19879_());
        mc.f_91074_ = fresh;
        mc.m_91118_(fresh);
        if (packet.m_263566_(ClientboundRespawnPacket.f_263753_)) {
            java.util.List<net.minecraft.network.syncher.SynchedEntityData.DataValue<?>> data = old.m_20088_().m_252804_();
            if (data != null) fresh.m_20088_().m_135356_(data);
        }
        if (packet.m_263566_(ClientboundRespawnPacket.f_263669_)) fresh.m_21204_().m_22159_(old.m_21204_());
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.Clone(old, fresh));
        Entity same = level.m_6815_(fresh.m_19879_());
        if (same != null) same.m_146912_(Entity.RemovalReason.DISCARDED);
        level.m_7967_(fresh);
    }

    /** handleContainerSetSlot: the slot of the player's inventory menu, or of its open menu of that id, takes the stack */
    @Override
    public void m_5735_(ClientboundContainerSetSlotPacket packet) {
        net.minecraft.client.player.LocalPlayer player = Minecraft.m_91087_().f_91074_;
        net.minecraft.world.inventory.AbstractContainerMenu menu = packet.f_131978_() == 0 ? player.f_36095_
                : packet.f_131978_() == player.f_36096_.f_38840_ ? player.f_36096_ : null;
        if (menu != null) menu.f_38839_.get(packet.f_131979_()).m_5852_(packet.f_131980_());
    }

    /** Host side: the server's end of this connection (the integrated server's local connection), null when there is none. */
    public ServerGamePacketListener server;

    /** send: the packet reaches the server's end at once, handled there as the server */
    @SuppressWarnings("unchecked")
    public void m_104955_(net.minecraft.network.protocol.Packet<?> packet) {
        if (server == null) return;
        net.minecraftforge.fml.util.thread.EffectiveSide.runAs(net.minecraftforge.fml.LogicalSide.SERVER, () -> {
            ((net.minecraft.network.protocol.Packet<ServerGamePacketListener>) packet).m_5797_(server);
            return null;
        });
    }

    /** sendCommand (without the leading slash) */
    public void m_246623_(String command) {
        sentCommands.add(command);
    }

    /** The commands sent so far, oldest first. */
    public List<String> sentCommands() {
        return sentCommands;
    }

    /** isAcceptingMessages: the in-process connection stays open */
    @Override
    public boolean m_6198_() {
        return true;
    }

    /** The client's entity of that id, or null. */
    private static Entity entity(int id) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level == null ? null : level.m_6815_(id);
    }

    /** handleAddEntity: an entity of the type, under the server's id and uuid, where it is, joins the client's level */
    @Override
    public void m_5620_(ClientboundAddEntityPacket packet) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        Entity entity = level == null ? null : packet.m_131508_().m_20615_(level);
        if (entity == null) return;
        entity.m_20234_(packet.m_131496_());
        entity.m_20084_(packet.m_131500_());
        entity.m_7678_(packet.m_131501_(), packet.m_131502_(), packet.m_131503_(), packet.m_131510_(), packet.m_131509_());
        entity.m_20256_(packet.motion());
        level.m_7967_(entity);
    }

    /** handleSetEntityData */
    @Override
    public void m_6455_(ClientboundSetEntityDataPacket packet) {
        Entity entity = entity(packet.f_133143_());
        if (entity != null) entity.m_20088_().m_135356_(packet.f_252450_());
    }

    /** handleRemoveEntities: each entity is removed (discarded) from the client's level */
    @Override
    public void m_182047_(ClientboundRemoveEntitiesPacket packet) {
        for (int id : packet.m_182730_()) {
            Entity entity = entity(id);
            if (entity != null) entity.m_146912_(Entity.RemovalReason.DISCARDED);
        }
    }

    /** handleTeleportEntity */
    @Override
    public void m_6008_(ClientboundTeleportEntityPacket packet) {
        Entity entity = entity(packet.m_133545_());
        if (entity == null) return;
        entity.m_7678_(packet.m_133546_(), packet.m_133547_(), packet.m_133548_(), packet.m_133549_(), packet.m_133550_());
        entity.m_6853_(packet.m_133551_());
    }

    /** handleSetEntityMotion */
    @Override
    public void m_7365_(ClientboundSetEntityMotionPacket packet) {
        Entity entity = entity(packet.m_133192_());
        if (entity != null) entity.m_20256_(packet.motion());
    }

    /** handleSetEntityPassengersPacket: the vehicle's riders become those sent */
    @Override
    public void m_5582_(ClientboundSetPassengersPacket packet) {
        Entity vehicle = entity(packet.m_133284_());
        if (vehicle == null) return;
        vehicle.m_20153_();
        for (int id : packet.m_133283_()) {
            Entity rider = entity(id);
            if (rider != null) rider.m_7998_(vehicle, true);
        }
    }

    /** handleUpdateMobEffect */
    @Override
    public void m_7915_(ClientboundUpdateMobEffectPacket packet) {
        if (entity(packet.m_133674_()) instanceof LivingEntity living) living.m_147215_(packet.effect(), null);
    }

    /** handleRemoveMobEffect */
    @Override
    public void m_7271_(ClientboundRemoveMobEffectPacket packet) {
        if (entity(packet.f_132894_()) instanceof LivingEntity living) living.m_6234_(packet.f_132895_());
    }

    /** handleUpdateAttributes: each attribute sent takes the base value and modifiers sent */
    @Override
    public void m_5692_(ClientboundUpdateAttributesPacket packet) {
        if (!(entity(packet.m_133588_()) instanceof LivingEntity living)) return;
        for (ClientboundUpdateAttributesPacket.AttributeSnapshot sent : packet.m_133591_()) {
            AttributeInstance instance = living.m_21204_().m_22146_(sent.m_133600_());
            instance.m_22100_(sent.m_133601_());
            instance.m_22132_();
            sent.m_133602_().forEach(instance::m_22125_);
        }
    }
}
