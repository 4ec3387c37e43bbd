// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ito.TorikagoAbility: the Torikago ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TorikagoAbility extends Ability {
    public TorikagoAbility(AbilityCore<TorikagoAbility> core) {
        super(core);
    }
}
