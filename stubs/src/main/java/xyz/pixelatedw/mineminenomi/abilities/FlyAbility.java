// Stand-in for the base mod's FlyAbility: the "Fly" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class FlyAbility extends Ability {
    public FlyAbility(AbilityCore<FlyAbility> core) {
        super(core);
    }
}
