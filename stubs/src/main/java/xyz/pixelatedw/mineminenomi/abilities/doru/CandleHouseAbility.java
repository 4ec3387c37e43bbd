// Stand-in for the base mod's CandleHouseAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.doru;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class CandleHouseAbility extends Ability {
    public CandleHouseAbility(AbilityCore<CandleHouseAbility> core) {
        super(core);
    }
}
