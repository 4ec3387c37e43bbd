// Stand-in for the base mod's BlackWorldAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BlackWorldAbility extends Ability {
    public BlackWorldAbility(AbilityCore<BlackWorldAbility> core) {
        super(core);
    }
}
