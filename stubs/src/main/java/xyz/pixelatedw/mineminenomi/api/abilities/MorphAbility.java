// Stand-in for the base mod's MorphAbility: an ability that turns its user into a morph (its transformation): a use starts the continuity (for its hold time, 0 until stopped) and the morph, or stops them while transformed; leaving the morph starts the cooldown.
package xyz.pixelatedw.mineminenomi.api.abilities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public abstract class MorphAbility extends Ability {
    protected final MorphComponent morphComponent;
    /** Runs while the user stays transformed. */
    protected final xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent continuousComponent;

    public MorphAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.morphComponent = new MorphComponent(this);
        this.continuousComponent = new xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent(this);
        this.addComponents(this.morphComponent, this.continuousComponent);
        this.continuousComponent.addStartEvent((entity, ability) -> this.morphComponent.startMorph(entity, this.getTransformation()))
                .addEndEvent((entity, ability) -> {
                    this.morphComponent.stopMorph(entity);
                    this.cooldownComponent.startCooldown(entity, this.getCooldownTicks());
                });
        this.addUseEvent(this::useMorph);
    }

    private void useMorph(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
        } else {
            this.continuousComponent.startContinuity(entity, this.getContinuityHoldTime());
        }
    }

    /** The morph the ability turns its user into. */
    @Nullable
    public abstract MorphInfo getTransformation();

    /** How long the user stays transformed, in ticks; 0 until used again. */
    public float getContinuityHoldTime() {
        return 0;
    }

    /** The cooldown started on leaving the morph, in ticks. */
    public float getCooldownTicks() {
        return 0;
    }
}
