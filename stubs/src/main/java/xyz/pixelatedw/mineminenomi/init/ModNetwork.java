// Stand-in for the base mod's ModNetwork: its own packet channel (delivered in this process, as every SimpleChannel
// here), with the packets the mod sends or hooks registered when the class loads, and its sends to a player, to an entity's
// trackers (and itself) and to the server.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import xyz.pixelatedw.mineminenomi.packets.client.CFinishCCPacket;
import xyz.pixelatedw.mineminenomi.packets.client.ability.CEquipAbilityPacket;
import xyz.pixelatedw.mineminenomi.packets.client.ability.component.CChangeAbilityAltModePacket;
import xyz.pixelatedw.mineminenomi.packets.client.challenge.CStartChallengePacket;
import xyz.pixelatedw.mineminenomi.packets.client.crew.CCreateCrewPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.CUpdateInventoryPagePacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListNewsPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListRumorsPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CDoctorHealPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CTrainerResetTreePacket;
import xyz.pixelatedw.mineminenomi.packets.client.trade.CBuyFromTraderPacket;
import xyz.pixelatedw.mineminenomi.packets.client.trade.CSellToTraderPacket;
import xyz.pixelatedw.mineminenomi.packets.client.ui.CSetDyeLayerPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SAddScreenShaderPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SRemoveScreenShaderPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncQuestDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SToggleAnimationPacket;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateAbilityNBTPacket;
import xyz.pixelatedw.mineminenomi.packets.server.entity.SUpdateColaAmountPacket;
import xyz.pixelatedw.mineminenomi.packets.server.ui.dialogues.SDialogueResponsePacket;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("mineminenomi", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    static {
        Optional<NetworkDirection> toClient = Optional.of(NetworkDirection.PLAY_TO_CLIENT);
        int id = 0;
        CHANNEL.registerMessage(id++, CFinishCCPacket.class, CFinishCCPacket::encode, CFinishCCPacket::decode, CFinishCCPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, SAddScreenShaderPacket.class, SAddScreenShaderPacket::encode, SAddScreenShaderPacket::decode, SAddScreenShaderPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SRemoveScreenShaderPacket.class, SRemoveScreenShaderPacket::encode, SRemoveScreenShaderPacket::decode, SRemoveScreenShaderPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SSyncHakiDataPacket.class, SSyncHakiDataPacket::encode, SSyncHakiDataPacket::decode, SSyncHakiDataPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SUpdateColaAmountPacket.class, SUpdateColaAmountPacket::encode, SUpdateColaAmountPacket::decode, SUpdateColaAmountPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SSyncDevilFruitPacket.class, SSyncDevilFruitPacket::encode, SSyncDevilFruitPacket::decode, SSyncDevilFruitPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SSyncAbilityDataPacket.class, SSyncAbilityDataPacket::encode, SSyncAbilityDataPacket::decode, SSyncAbilityDataPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SToggleAnimationPacket.class, SToggleAnimationPacket::encode, SToggleAnimationPacket::decode, SToggleAnimationPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SUpdateAbilityNBTPacket.class, SUpdateAbilityNBTPacket::encode, SUpdateAbilityNBTPacket::decode, SUpdateAbilityNBTPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SSyncEntityStatsPacket.class, SSyncEntityStatsPacket::encode, SSyncEntityStatsPacket::decode, SSyncEntityStatsPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SSyncQuestDataPacket.class, SSyncQuestDataPacket::encode, SSyncQuestDataPacket::decode, SSyncQuestDataPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SDialogueResponsePacket.class, SDialogueResponsePacket::encode, SDialogueResponsePacket::decode, SDialogueResponsePacket::handle, toClient);
        CHANNEL.registerMessage(id++, CSetDyeLayerPacket.class, CSetDyeLayerPacket::encode, CSetDyeLayerPacket::decode, CSetDyeLayerPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, CChangeAbilityAltModePacket.class, CChangeAbilityAltModePacket::encode, CChangeAbilityAltModePacket::decode, CChangeAbilityAltModePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, xyz.pixelatedw.mineminenomi.packets.server.ability.component.SDisableAbilityPacket.class, xyz.pixelatedw.mineminenomi.packets.server.ability.component.SDisableAbilityPacket::encode, xyz.pixelatedw.mineminenomi.packets.server.ability.component.SDisableAbilityPacket::decode, xyz.pixelatedw.mineminenomi.packets.server.ability.component.SDisableAbilityPacket::handle, toClient);
        Optional<NetworkDirection> toServer = Optional.of(NetworkDirection.PLAY_TO_SERVER);
        CHANNEL.registerMessage(id++, CSellToTraderPacket.class, CSellToTraderPacket::encode, CSellToTraderPacket::decode, CSellToTraderPacket::handle, toServer);
        CHANNEL.registerMessage(id++, CTrainerResetTreePacket.class, CTrainerResetTreePacket::encode, CTrainerResetTreePacket::decode, CTrainerResetTreePacket::handle, toServer);
        CHANNEL.registerMessage(id++, CBarkeeperListNewsPacket.class, CBarkeeperListNewsPacket::encode, CBarkeeperListNewsPacket::decode, CBarkeeperListNewsPacket::handle, toServer);
        CHANNEL.registerMessage(id++, CBarkeeperListRumorsPacket.class, CBarkeeperListRumorsPacket::encode, CBarkeeperListRumorsPacket::decode, CBarkeeperListRumorsPacket::handle, toServer);
        CHANNEL.registerMessage(id++, CStartChallengePacket.class, CStartChallengePacket::encode, CStartChallengePacket::decode, CStartChallengePacket::handle, toServer);
        CHANNEL.registerMessage(id++, CEquipAbilityPacket.class, CEquipAbilityPacket::encode, CEquipAbilityPacket::decode, CEquipAbilityPacket::handle, toServer);
        CHANNEL.registerMessage(id++, CCreateCrewPacket.class, CCreateCrewPacket::encode, CCreateCrewPacket::decode, CCreateCrewPacket::handle, toServer);
        CHANNEL.registerMessage(id++, CBuyFromTraderPacket.class, CBuyFromTraderPacket::encode, CBuyFromTraderPacket::decode, CBuyFromTraderPacket::handle, toServer);
        CHANNEL.registerMessage(id++, CUpdateInventoryPagePacket.class, CUpdateInventoryPagePacket::encode, CUpdateInventoryPagePacket::decode, CUpdateInventoryPagePacket::handle, toServer);
        CHANNEL.registerMessage(id++, CDoctorHealPacket.class, CDoctorHealPacket::encode, CDoctorHealPacket::decode, CDoctorHealPacket::handle, toServer);
    }

    public static <MSG> void sendToServer(MSG msg) {
        CHANNEL.sendToServer(msg);
    }

    public static <MSG> void sendTo(MSG msg, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static <MSG> void sendTo(MSG msg, net.minecraft.world.entity.player.Player player) {
        sendTo(msg, (ServerPlayer) player);
    }

    public static <MSG> void sendToAllTrackingAndSelf(MSG msg, Entity tracked) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> tracked), msg);
    }
    /** The base mod's own spelling for a living entity (the same send). */
    public static void sendToAllTrackingAndSelf(Object msg, LivingEntity tracked) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> tracked), msg);
    }

    public static <MSG> void sendToAllTracking(MSG msg, Entity tracked) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> tracked), msg);
    }

    /** On the client: the living entity of that id in the client's level, if any. */
    public static Optional<LivingEntity> clientEntity(int entityId) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null && mc.f_91073_.m_6815_(entityId) instanceof LivingEntity living ? Optional.of(living) : Optional.empty();
    }
}
