// Stand-in for the base mod's CooldownComponentTooltip: the cooldown figures shown in an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

import java.util.function.Consumer;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class CooldownComponentTooltip {
    private float min;
    private float max;

    public CooldownComponentTooltip setCooldown(float min, float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    /** Lets the modifier fill the figures, then writes the cooldown line into the tooltip. */
    public static void generate(AbilityTooltip tooltip, Consumer<CooldownComponentTooltip> modifier) {
        CooldownComponentTooltip figures = new CooldownComponentTooltip();
        modifier.accept(figures);
        tooltip.set(ModAbilityComponents.COOLDOWN.get(), CooldownComponent.getTooltip(figures.max).expand(tooltip.getPlayer(), tooltip.getAbility()));
    }
}
