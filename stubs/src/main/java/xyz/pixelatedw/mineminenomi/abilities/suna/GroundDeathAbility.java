// Stand-in for the base mod's GroundDeathAbility: the "Ground Death" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GroundDeathAbility extends Ability {
    public GroundDeathAbility(AbilityCore<GroundDeathAbility> core) {
        super(core);
    }
}
