// Stand-in for the base mod's NBTHelper: the block snapshot NBT helper; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class NBTHelper {
}
