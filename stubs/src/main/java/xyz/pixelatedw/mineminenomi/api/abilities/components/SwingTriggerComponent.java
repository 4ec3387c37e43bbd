// Stand-in for the base mod's SwingTriggerComponent: triggers an ability on an arm swing; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SwingTriggerComponent extends AbilityComponent {
    public SwingTriggerComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }
}
