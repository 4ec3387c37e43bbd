// Stand-in for the base mod's CChangeAbilityAltModePacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client.ability.component;

public class CChangeAbilityAltModePacket {
}
