/*
 * Carries the current race and style lists for the character creator, and replaces both lists when
 * it arrives. now() takes the state of CreatorEntryData.RACES and STYLES. Java evaluates
 * constructor arguments left to right, so decode reads races before styles, matching encode.
 * handle takes no context, so threading and the handled mark are not done here.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.creator.CreatorEntryData;

import net.minecraft.network.FriendlyByteBuf;

/** The races and styles lists for the character creator. */
public record SyncCreatorEntriesPacket(CreatorEntryData.State races, CreatorEntryData.State styles) {

    /** The lists as they stand now. */
    public static SyncCreatorEntriesPacket now() {
        return new SyncCreatorEntriesPacket(CreatorEntryData.RACES.state(), CreatorEntryData.STYLES.state());
    }

    public static void encode(SyncCreatorEntriesPacket packet, FriendlyByteBuf buf) {
        packet.races.write(buf);
        packet.styles.write(buf);
    }

    public static SyncCreatorEntriesPacket decode(FriendlyByteBuf buf) {
        return new SyncCreatorEntriesPacket(CreatorEntryData.State.read(buf), CreatorEntryData.State.read(buf));
    }

    public static void handle(SyncCreatorEntriesPacket packet) {
        CreatorEntryData.RACES.set(packet.races);
        CreatorEntryData.STYLES.set(packet.styles);
    }
}
