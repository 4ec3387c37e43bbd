// Stand-in for the base mod's CEquipAbilityPacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.ability;

public class CEquipAbilityPacket {
}
