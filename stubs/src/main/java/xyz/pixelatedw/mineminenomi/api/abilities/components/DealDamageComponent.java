// Stand-in for the base mod's DealDamageComponent: hurts targets with the ability's damage source, the damage scaled by its bonuses.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

/**
 * Hurts the target with the damage after the bonus manager has adjusted it, by default using an
 * ability damage source that is passed the user twice. Returns whatever the target's hurt call
 * returns.
 */
public class DealDamageComponent extends AbilityComponent {
    private final BonusManager bonusManager = new BonusManager();

    public DealDamageComponent(IAbility ability) {
        super(AbilityComponentKey.key("damage"), ability);
    }

    /** A line showing the damage. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float damage) {
        return (entity, ability) -> new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.damage"), damage).build().getStatDescription();
    }

    /** A line showing the damage's range. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float min, float max) {
        return (entity, ability) -> new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.damage"), min, max).build().getStatDescription();
    }

    public DamageSource getDamageSource(LivingEntity entity) {
        return ModDamageSources.getInstance().ability(entity, entity, this.getAbility().getCore());
    }

    public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage) {
        return this.hurtTarget(entity, target, damage, this.getDamageSource(entity));
    }

    public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage, DamageSource source) {
        return target.m_6469_(source, this.bonusManager.applyBonus(damage));
    }

    public BonusManager getBonusManager() {
        return this.bonusManager;
    }
}
