// Stand-in for the base mod's IceBlockAvalancheAbility: the "Ice Block Avalanche" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceBlockAvalancheAbility extends Ability {
    public IceBlockAvalancheAbility(AbilityCore<IceBlockAvalancheAbility> core) {
        super(core);
    }
}
