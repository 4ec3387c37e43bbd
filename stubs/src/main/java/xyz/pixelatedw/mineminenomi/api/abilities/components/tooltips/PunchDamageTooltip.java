// Stand-in for the base mod's PunchDamageTooltip: the punch damage range (min, max, or a percentage) shown in an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

public class PunchDamageTooltip {
    private float min;
    private float max;
    private float percentage;
}
