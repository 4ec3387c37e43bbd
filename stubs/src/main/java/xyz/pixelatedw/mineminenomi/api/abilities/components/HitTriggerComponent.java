// Stand-in for the base mod's HitTriggerComponent: triggers an ability when its user hits; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class HitTriggerComponent extends AbilityComponent {
    public HitTriggerComponent(IAbility ability) {
        super(null, ability);
    }
}
