// Stand-in for the base mod's GunArrayAbility: the "Gun Array" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GunArrayAbility extends Ability {
    public GunArrayAbility(AbilityCore<GunArrayAbility> core) {
        super(core);
    }
}
