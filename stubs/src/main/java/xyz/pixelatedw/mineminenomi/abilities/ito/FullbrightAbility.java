// Stand-in for the base mod's FullbrightAbility: the "Fullbright" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class FullbrightAbility extends Ability {
    public FullbrightAbility(AbilityCore<FullbrightAbility> core) {
        super(core);
    }
}
