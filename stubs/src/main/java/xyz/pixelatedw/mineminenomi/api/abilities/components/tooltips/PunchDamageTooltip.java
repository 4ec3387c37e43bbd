// Stand-in for the base mod's PunchDamageTooltip: the punch damage range (min, max, or a percentage) shown in an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;

public class PunchDamageTooltip {
    private float min;
    private float max;
    private float percentage;

    public PunchDamageTooltip setDamage(float min, float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public PunchDamageTooltip setPercentage(float percentage) {
        this.percentage = percentage;
        return this;
    }

    /** Lets the modifier fill the figures, then writes the punch damage line (in percent when one is set) into the tooltip. */
    public static void generate(AbilityTooltip tooltip, Consumer<PunchDamageTooltip> modifier) {
        PunchDamageTooltip figures = new PunchDamageTooltip();
        modifier.accept(figures);
        AbilityStat.Builder stat = figures.percentage > 0
                ? new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.punch_damage"), figures.percentage).withUnit(Component.m_237113_("%"))
                : new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.punch_damage"), figures.min, figures.max);
        tooltip.add(stat.build().getStatDescription());
    }
}
