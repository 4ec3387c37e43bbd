// Stand-in for the base mod's CCreateCrewPacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.crew;

public class CCreateCrewPacket {
}
