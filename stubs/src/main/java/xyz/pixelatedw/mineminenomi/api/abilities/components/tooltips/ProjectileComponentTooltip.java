// Stand-in for the base mod's ProjectileComponentTooltip: the tooltip lines of a projectile component; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

public class ProjectileComponentTooltip {
}
