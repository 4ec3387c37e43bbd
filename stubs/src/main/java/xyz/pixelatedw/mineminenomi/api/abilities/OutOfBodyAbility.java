// Stand-in for the base mod's OutOfBodyAbility: an ability that sends the user's spirit out, up to a maximum range from
// where the body stayed; going past it ends the continuity.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public abstract class OutOfBodyAbility extends Ability {
    private final float maxRange;
    protected final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private Vec3 bodyPos;

    public OutOfBodyAbility(AbilityCore<? extends IAbility> core, float maxRange) {
        super(core);
        this.maxRange = maxRange;
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addStartEvent((entity, ability) -> this.bodyPos = entity.m_20182_());
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
    }

    public float getMaxRange() {
        return this.maxRange;
    }

    /** The spirit going farther than the maximum range from the body returns to it. */
    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        float range = this.getMaxRange();
        if (this.bodyPos != null && entity.m_20238_(this.bodyPos) > range * range) {
            this.continuousComponent.stopContinuity(entity);
        }
    }
}
