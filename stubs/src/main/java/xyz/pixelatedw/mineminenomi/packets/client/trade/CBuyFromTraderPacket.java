// Stand-in for the base mod's CBuyFromTraderPacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.trade;

public class CBuyFromTraderPacket {
}
