// Stand-in for the base mod's ProjectileComponentTooltip: the projectile's damage figures, with their bonus, shown in an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class ProjectileComponentTooltip {
    private float min;
    private float max;
    private float minBonus;
    private float maxBonus;

    public ProjectileComponentTooltip setDamage(float min, float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public ProjectileComponentTooltip setDamageBonus(float min, float max) {
        this.minBonus = min;
        this.maxBonus = max;
        return this;
    }

    /** Lets the modifier fill the figures, then writes the damage line, with its bonus, into the tooltip. */
    public static void generate(AbilityTooltip tooltip, Consumer<ProjectileComponentTooltip> modifier) {
        ProjectileComponentTooltip figures = new ProjectileComponentTooltip();
        modifier.accept(figures);
        AbilityStat.Builder stat = new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.projectile_damage"), figures.min, figures.max)
                .withBonus(figures.minBonus, figures.maxBonus, AbilityStat.AbilityStatType.BUFF);
        tooltip.set(ModAbilityComponents.PROJECTILE.get(), stat.build().getStatDescription());
    }
}
