// Stand-in for the base mod's CStartChallengePacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.challenge;

public class CStartChallengePacket {
}
