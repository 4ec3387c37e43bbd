// Stand-in for the base mod's GroundSeccoAbility: the "Ground Secco" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GroundSeccoAbility extends Ability {
    public GroundSeccoAbility(AbilityCore<GroundSeccoAbility> core) {
        super(core);
    }
}
