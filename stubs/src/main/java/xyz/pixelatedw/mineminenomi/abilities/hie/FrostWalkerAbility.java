// Stand-in for the base mod's FrostWalkerAbility: the "Frost Walker" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class FrostWalkerAbility extends Ability {
    public FrostWalkerAbility(AbilityCore<FrostWalkerAbility> core) {
        super(core);
    }
}
