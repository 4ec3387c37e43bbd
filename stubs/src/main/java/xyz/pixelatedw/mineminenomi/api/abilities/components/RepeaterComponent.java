// Stand-in for the base mod's RepeaterComponent: repeats an ability on an interval; keeps the interval between triggers (none until one is set), the repeating itself is not simulated.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.Interval;

public class RepeaterComponent extends AbilityComponent {
    /** The ticks between two triggers; null until an interval is set. */
    @Nullable
    private Interval triggerInterval;

    public RepeaterComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }

    /** Triggers once every given number of ticks. */
    public RepeaterComponent setTriggerInterval(int ticks) {
        this.triggerInterval = new Interval(ticks);
        return this;
    }
}
