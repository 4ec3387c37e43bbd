// Stand-in for the base mod's BakuFactoryAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.baku;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BakuFactoryAbility extends Ability {
    public BakuFactoryAbility(AbilityCore<BakuFactoryAbility> core) {
        super(core);
    }
}
