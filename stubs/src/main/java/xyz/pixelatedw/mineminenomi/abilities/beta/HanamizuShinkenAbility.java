// Stand-in for the base mod's HanamizuShinkenAbility: the "Hanamizu Shinken" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.beta;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HanamizuShinkenAbility extends Ability {
    public HanamizuShinkenAbility(AbilityCore<HanamizuShinkenAbility> core) {
        super(core);
    }
}
