// Stand-in for the base mod's RepeaterComponent: repeats an ability on an interval; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class RepeaterComponent extends AbilityComponent {
    public RepeaterComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }
}
