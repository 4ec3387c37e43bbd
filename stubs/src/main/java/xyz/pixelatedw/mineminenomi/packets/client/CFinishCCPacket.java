// Stand-in for the base mod's CFinishCCPacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client;

public class CFinishCCPacket {
}
