// Stand-in for the base mod's TeleportComponent: teleports the user; keeps how far the last teleport went, the teleport itself is not simulated (so nothing sets it here).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class TeleportComponent extends AbilityComponent {
    /** How far the last teleport took the user, in blocks. */
    private float teleportDistance;

    public TeleportComponent(AbilityComponentKey<?> key, IAbility ability) {
        super(key, ability);
    }

    public float getTeleportDistance() {
        return this.teleportDistance;
    }
}
