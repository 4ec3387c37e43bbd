// Stand-in for the base mod's RangeComponentTooltip: the range figures of an ability tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

public class RangeComponentTooltip {
    public RangeComponentTooltip() {
    }
}
