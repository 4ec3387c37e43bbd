// Stand-in for the base mod's BlackHoleAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BlackHoleAbility extends Ability {
    public BlackHoleAbility(AbilityCore<BlackHoleAbility> core) {
        super(core);
    }
}
