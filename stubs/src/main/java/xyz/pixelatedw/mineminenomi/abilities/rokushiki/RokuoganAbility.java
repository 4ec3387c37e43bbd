// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.rokushiki.RokuoganAbility: the Rokuogan ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class RokuoganAbility extends Ability {
    public RokuoganAbility(AbilityCore<RokuoganAbility> core) {
        super(core);
    }
}
