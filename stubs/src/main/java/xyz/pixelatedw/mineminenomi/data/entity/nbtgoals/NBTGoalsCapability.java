// Stand-in for the base mod's NBTGoalsCapability: the provider of one of the base mod's entity capabilities; only its type exists here.
package xyz.pixelatedw.mineminenomi.data.entity.nbtgoals;

public class NBTGoalsCapability {
}
