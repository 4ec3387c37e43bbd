/*
 * Creates the mod's one SimpleChannel and gives each packet class a numeric id in the order
 * register() reaches it. The first block is registered straight on the channel with each packet's
 * own handle. The last six go through AkumaPackets, which queues their handling and logs anything
 * it throws. Every id comes from one static counter, so moving, adding or removing a line shifts
 * the ids of all lines after it, and client and server must run the same list to agree on them.
 */
package com.garrezo.akumalib.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's packet channel; every packet is registered here together with its direction.
 */
public class AkumaNetwork {

    /**
     * Only an exact match of this string passes either check, so a peer with a different value, or
     * without this channel, is turned away when connecting.
     */
    private static final String PROTOCOL_VERSION = "25";

    /**
     * The supplier reports the local version, and the two predicates judge the version sent by the
     * client and by the server; both require equality with the constant.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("akumalib", "main"), () -> PROTOCOL_VERSION, version -> PROTOCOL_VERSION.equals(version), version -> PROTOCOL_VERSION.equals(version));

    /**
     * The direction lets Forge refuse a packet whose id arrives going the wrong way, such as a
     * clientbound one sent by a client.
     */
    private static final Optional<NetworkDirection> TO_CLIENT = Optional.of(NetworkDirection.PLAY_TO_CLIENT);
    private static final Optional<NetworkDirection> TO_SERVER = Optional.of(NetworkDirection.PLAY_TO_SERVER);

    /**
     * Next free id; each registration uses the current value and then raises it by one, so
     * SyncZoneOverlayPacket gets 0 and SyncBlockHighlightPacket gets 1.
     */
    private static int id = 0;

    /**
     * A second call would register the same classes again, with ids starting from where the
     * counter stopped, not from zero.
     */
    public static void register() {
        // Handlers registered directly receive the raw context supplier, so each handle has to
        // queue its own work and mark the packet handled, as ChooseAtDeskPacket.handle does
        // through AkumaPackets.work.
        CHANNEL.registerMessage(id++, SyncZoneOverlayPacket.class, SyncZoneOverlayPacket::encode, SyncZoneOverlayPacket::decode, SyncZoneOverlayPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, SyncBlockHighlightPacket.class, SyncBlockHighlightPacket::encode, SyncBlockHighlightPacket::decode, SyncBlockHighlightPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, SyncLinePacket.class, SyncLinePacket::encode, SyncLinePacket::decode, SyncLinePacket::handle, TO_CLIENT);

        CHANNEL.registerMessage(id++, SyncProfessionDataPacket.class, SyncProfessionDataPacket::encode, SyncProfessionDataPacket::decode, SyncProfessionDataPacket::handle, TO_CLIENT);
        // Serverbound lines differ only in TO_SERVER; their handle must fetch the sender itself,
        // since nothing here checks for one.
        CHANNEL.registerMessage(id++, ChooseProfessionPacket.class, ChooseProfessionPacket::encode, ChooseProfessionPacket::decode, ChooseProfessionPacket::handle, TO_SERVER);
        CHANNEL.registerMessage(id++, SyncProfessionUnlocksPacket.class, SyncProfessionUnlocksPacket::encode, SyncProfessionUnlocksPacket::decode, SyncProfessionUnlocksPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, CraftProfessionRecipePacket.class, CraftProfessionRecipePacket::encode, CraftProfessionRecipePacket::decode, CraftProfessionRecipePacket::handle, TO_SERVER);
        CHANNEL.registerMessage(id++, SyncProfessionDropsPacket.class, SyncProfessionDropsPacket::encode, SyncProfessionDropsPacket::decode, SyncProfessionDropsPacket::handle, TO_CLIENT);

        CHANNEL.registerMessage(id++, SyncTitlesPacket.class, SyncTitlesPacket::encode, SyncTitlesPacket::decode, SyncTitlesPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, SyncTitleStatePacket.class, SyncTitleStatePacket::encode, SyncTitleStatePacket::decode, SyncTitleStatePacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, WearTitlePacket.class, WearTitlePacket::encode, WearTitlePacket::decode, WearTitlePacket::handle, TO_SERVER);

        CHANNEL.registerMessage(id++, HighlightEntityPacket.class, HighlightEntityPacket::encode, HighlightEntityPacket::decode, HighlightEntityPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, ShowScreenMarkersPacket.class, ShowScreenMarkersPacket::encode, ShowScreenMarkersPacket::decode, ShowScreenMarkersPacket::handle, TO_CLIENT);

        CHANNEL.registerMessage(id++, SyncExternalMorphPacket.class, SyncExternalMorphPacket::encode, SyncExternalMorphPacket::decode, SyncExternalMorphPacket::handle, TO_CLIENT);

        CHANNEL.registerMessage(id++, HeldInputPacket.class, HeldInputPacket::encode, HeldInputPacket::decode, HeldInputPacket::handle, TO_SERVER);

        CHANNEL.registerMessage(id++, ShowFruitRegisterPacket.class, ShowFruitRegisterPacket::encode, ShowFruitRegisterPacket::decode, ShowFruitRegisterPacket::handle, TO_CLIENT);

        CHANNEL.registerMessage(id++, SyncTalentWebsPacket.class, SyncTalentWebsPacket::encode, SyncTalentWebsPacket::decode, SyncTalentWebsPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, TakeTalentPacket.class, TakeTalentPacket::encode, TakeTalentPacket::decode, TakeTalentPacket::handle, TO_SERVER);

        CHANNEL.registerMessage(id++, ShowRecruiterDeskPacket.class, ShowRecruiterDeskPacket::encode, ShowRecruiterDeskPacket::decode, ShowRecruiterDeskPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, ChooseAtDeskPacket.class, ChooseAtDeskPacket::encode, ChooseAtDeskPacket::decode, ChooseAtDeskPacket::handle, TO_SERVER);

        CHANNEL.registerMessage(id++, SyncSpawnScalePacket.class, SyncSpawnScalePacket::encode, SyncSpawnScalePacket::decode, SyncSpawnScalePacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, SyncSizeMovesPacket.class, SyncSizeMovesPacket::encode, SyncSizeMovesPacket::decode, SyncSizeMovesPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, ChooseSizePacket.class, ChooseSizePacket::encode, ChooseSizePacket::decode, ChooseSizePacket::handle, TO_SERVER);
        CHANNEL.registerMessage(id++, SyncSizeRulesPacket.class, SyncSizeRulesPacket::encode, SyncSizeRulesPacket::decode, SyncSizeRulesPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, ShowChoicesPacket.class, ShowChoicesPacket::encode, ShowChoicesPacket::decode, ShowChoicesPacket::handle, TO_CLIENT);
        // ChooseChoicePacket takes id 25, the last of the direct registrations, which hold ids 0
        // to 25.
        CHANNEL.registerMessage(id++, ChooseChoicePacket.class, ChooseChoicePacket::encode, ChooseChoicePacket::decode, ChooseChoicePacket::handle, TO_SERVER);

        // These are registered through AkumaPackets, which logs failures in their handling.
        AkumaPackets.toClient(CHANNEL, id++, SyncCreatorEntriesPacket.class, SyncCreatorEntriesPacket::encode, SyncCreatorEntriesPacket::decode, SyncCreatorEntriesPacket::handle);
        // The ids go on from the same counter, so these must stay after the packets above.
        AkumaPackets.toClient(CHANNEL, id++, SyncTraitsPacket.class, SyncTraitsPacket::encode, SyncTraitsPacket::decode, SyncTraitsPacket::handle);
        // AkumaPackets.toServer skips the handler on the queue when the context has no sender, so
        // DoubleJumpPacket's handler always gets a player.
        AkumaPackets.toServer(CHANNEL, id++, DoubleJumpPacket.class, DoubleJumpPacket::encode, DoubleJumpPacket::decode, DoubleJumpPacket::handle);
        AkumaPackets.toClient(CHANNEL, id++, SyncFormTintPacket.class, SyncFormTintPacket::encode, SyncFormTintPacket::decode, SyncFormTintPacket::handle);
        AkumaPackets.toClient(CHANNEL, id++, MorphTransitionPacket.class, MorphTransitionPacket::encode, MorphTransitionPacket::decode, MorphTransitionPacket::handle);
        // SyncArtsPacket takes id 31, leaving the counter at 32, which is where a packet appended
        // after it would land.
        AkumaPackets.toClient(CHANNEL, id++, SyncArtsPacket.class, SyncArtsPacket::encode, SyncArtsPacket::decode, SyncArtsPacket::handle);
    }
}
