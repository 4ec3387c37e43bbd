// Stand-in for the base mod's KoroAbility: the "Koro" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.gasu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class KoroAbility extends Ability {
    public KoroAbility(AbilityCore<KoroAbility> core) {
        super(core);
    }
}
