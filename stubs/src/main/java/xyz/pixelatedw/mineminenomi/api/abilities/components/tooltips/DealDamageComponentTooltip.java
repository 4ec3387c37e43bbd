// Stand-in for the base mod's DealDamageComponentTooltip: the damage figures shown in an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

import java.util.function.Consumer;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class DealDamageComponentTooltip {
    private float min;
    private float max;
    private float percentage;

    public DealDamageComponentTooltip setDamage(float min, float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public DealDamageComponentTooltip setPercentage(float percentage) {
        this.percentage = percentage;
        return this;
    }

    /** Lets the modifier fill the figures, then writes the damage line into the tooltip. */
    public static void generate(AbilityTooltip tooltip, Consumer<DealDamageComponentTooltip> modifier) {
        DealDamageComponentTooltip figures = new DealDamageComponentTooltip();
        modifier.accept(figures);
        tooltip.set(ModAbilityComponents.DAMAGE.get(), DealDamageComponent.getTooltip(figures.max).expand(tooltip.getPlayer(), tooltip.getAbility()));
    }
}
