// Stand-in for the base mod's ProjectileExtrasCapability: the provider of one of the base mod's entity capabilities; only its type exists here.
package xyz.pixelatedw.mineminenomi.data.entity.projectileextra;

public class ProjectileExtrasCapability {
}
