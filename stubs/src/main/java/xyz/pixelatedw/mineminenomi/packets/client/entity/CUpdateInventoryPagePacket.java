// Stand-in for the base mod's CUpdateInventoryPagePacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.entity;

public class CUpdateInventoryPagePacket {
}
