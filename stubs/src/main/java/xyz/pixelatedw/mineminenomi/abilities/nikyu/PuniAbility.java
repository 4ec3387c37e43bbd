// Stand-in for the base mod's PuniAbility: the "Puni" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class PuniAbility extends Ability {
    public PuniAbility(AbilityCore<PuniAbility> core) {
        super(core);
    }
}
