// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.supa.SpiralHollowAbility: the Spiral Hollow ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class SpiralHollowAbility extends Ability {
    public SpiralHollowAbility(AbilityCore<SpiralHollowAbility> core) {
        super(core);
    }
}
