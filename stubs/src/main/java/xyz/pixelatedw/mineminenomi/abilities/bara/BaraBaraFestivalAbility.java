// Stand-in for the base mod's BaraBaraFestivalAbility: Bara Bara Festival: a use starts its continuity (until used again); it ends by itself once its user strays beyond the squared leash of 1500 from where it started.
package xyz.pixelatedw.mineminenomi.abilities.bara;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class BaraBaraFestivalAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private Vec3 centre = Vec3.f_82478_;

    public BaraBaraFestivalAbility(AbilityCore<BaraBaraFestivalAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addStartEvent((entity, ability) -> this.centre = entity.m_20182_());
        this.continuousComponent.addTickEvent(this::continuityTick);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void continuityTick(LivingEntity entity, IAbility ability) {
        if (entity.m_20238_(this.centre) > 1500.0D) {
            this.continuousComponent.stopContinuity(entity);
        }
    }
}
