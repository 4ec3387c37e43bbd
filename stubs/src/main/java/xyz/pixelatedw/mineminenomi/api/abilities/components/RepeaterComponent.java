// Stand-in for the base mod's RepeaterComponent: repeats an ability on an interval: while the ability's continuity runs, its trigger callbacks run once every interval (none until one is set).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.Interval;

public class RepeaterComponent extends AbilityComponent {
    /** The ticks between two triggers; null until an interval is set. */
    @Nullable
    private Interval triggerInterval;

    @FunctionalInterface
    public interface ITriggerEvent {
        void trigger(LivingEntity entity, IAbility ability);
    }

    private final TimedEvents triggerEvents = new TimedEvents();

    public RepeaterComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }

    public RepeaterComponent addTriggerEvent(ITriggerEvent event) {
        this.triggerEvents.add(100, event::trigger);
        return this;
    }

    @Override
    public void tick(LivingEntity entity) {
        boolean running = this.getAbility().getComponent(AbilityComponentKey.<ContinuousComponent>key("continuous")).map(ContinuousComponent::isContinuous).orElse(false);
        if (running && this.triggerInterval != null && this.triggerInterval.canTick()) {
            this.triggerEvents.run(entity, this.getAbility());
        }
    }

    /** Triggers once every given number of ticks. */
    public RepeaterComponent setTriggerInterval(int ticks) {
        this.triggerInterval = new Interval(ticks);
        return this;
    }
}
