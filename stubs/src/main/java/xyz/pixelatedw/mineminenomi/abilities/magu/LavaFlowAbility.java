// Stand-in for the base mod's LavaFlowAbility: the "Lava Flow" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.magu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class LavaFlowAbility extends Ability {
    public LavaFlowAbility(AbilityCore<LavaFlowAbility> core) {
        super(core);
    }
}
