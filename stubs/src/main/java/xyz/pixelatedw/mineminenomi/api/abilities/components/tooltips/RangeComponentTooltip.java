// Stand-in for the base mod's RangeComponentTooltip: the range figures (min, max and kind of range) shown in an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

import java.util.function.Consumer;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class RangeComponentTooltip {
    private float min;
    private float max;
    private RangeComponent.RangeType type = RangeComponent.RangeType.POINT;

    public RangeComponentTooltip() {
    }

    public RangeComponentTooltip setRange(float min, float max, RangeComponent.RangeType type) {
        this.min = min;
        this.max = max;
        this.type = type;
        return this;
    }

    /** Lets the modifier fill the figures, then writes the range line into the tooltip. */
    public static void generate(AbilityTooltip tooltip, Consumer<RangeComponentTooltip> modifier) {
        RangeComponentTooltip figures = new RangeComponentTooltip();
        modifier.accept(figures);
        tooltip.set(ModAbilityComponents.RANGE.get(), RangeComponent.getTooltip(figures.max, figures.type).expand(tooltip.getPlayer(), tooltip.getAbility()));
    }
}
