// Stand-in for the base mod's CSetDyeLayerPacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.ui;

public class CSetDyeLayerPacket {
}
