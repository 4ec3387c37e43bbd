// Stand-in for the base mod's DashAbility: the base of dash abilities; while its continuous component runs, each living
// entity in reach of the user is hit (onTargetHit); the movement is not simulated.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

public abstract class DashAbility extends Ability {
    /** Runs while the dash lasts. */
    protected final xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent continuousComponent;
    protected final RangeComponent rangeComponent;

    public DashAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.addComponents(this.continuousComponent, this.rangeComponent);
        this.continuousComponent.addTickEvent(this::duringContinuity);
    }

    /** Hits the enemies within a block past the user's half width. */
    private void duringContinuity(LivingEntity entity, IAbility ability) {
        float range = 1.0F + entity.m_20205_() / 2.0F;
        DamageSource source = ModDamageSources.getInstance().ability(entity, entity, this.getCore());
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, range, new TargetPredicate().testEnemyFaction())) {
            this.onTargetHit(entity, target, (float) Math.sqrt(target.m_20280_(entity)), source);
        }
    }

    /** A living entity the dash hit, at that distance from the user. */
    public void onTargetHit(LivingEntity caster, LivingEntity hitTarget, float distance, DamageSource source) {
    }
}
