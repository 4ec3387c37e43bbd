// Stand-in for the base mod's GroundSeccoAbility: the "Ground Secco" ability; keeps how far its drying pattern reaches, the drying itself is not simulated (so nothing sets the reach here).
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GroundSeccoAbility extends Ability {
    /** How far from the user the drying pattern reaches, in blocks. */
    private int distance;

    public GroundSeccoAbility(AbilityCore<GroundSeccoAbility> core) {
        super(core);
    }
}
