// Stand-in for the base mod's TackleAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TackleAbility extends Ability {
    public TackleAbility(AbilityCore<TackleAbility> core) {
        super(core);
    }
}
