// Stand-in for the base mod's IceAgeAbility: the "Ice Age" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceAgeAbility extends Ability {
    public IceAgeAbility(AbilityCore<IceAgeAbility> core) {
        super(core);
    }
}
