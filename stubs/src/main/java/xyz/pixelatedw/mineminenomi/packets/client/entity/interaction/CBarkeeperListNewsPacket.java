// Stand-in for the base mod's CBarkeeperListNewsPacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

public class CBarkeeperListNewsPacket {
}
