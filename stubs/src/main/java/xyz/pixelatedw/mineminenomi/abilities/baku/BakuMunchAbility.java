// Stand-in for the base mod's BakuMunchAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.baku;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BakuMunchAbility extends Ability {
    public BakuMunchAbility(AbilityCore<BakuMunchAbility> core) {
        super(core);
    }
}
