// Stand-in for the base mod's TeleportComponent: teleports the user; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class TeleportComponent extends AbilityComponent {
    public TeleportComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }
}
