// Stand-in for the base mod's GrabEntityComponent: lets an ability grab an entity; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class GrabEntityComponent extends AbilityComponent {
    public GrabEntityComponent(IAbility ability) {
        super(null, ability);
    }
}
