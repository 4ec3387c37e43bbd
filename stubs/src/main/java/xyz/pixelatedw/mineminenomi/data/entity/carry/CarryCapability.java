// Stand-in for the base mod's CarryCapability: the provider of one of the base mod's entity capabilities; only its type exists here.
package xyz.pixelatedw.mineminenomi.data.entity.carry;

public class CarryCapability {
}
