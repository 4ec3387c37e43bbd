// Stand-in for the base mod's DoorDoorAbility: the "Door Door" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.doa;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DoorDoorAbility extends Ability {
    public DoorDoorAbility(AbilityCore<DoorDoorAbility> core) {
        super(core);
    }
}
