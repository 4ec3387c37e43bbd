// Stand-in for the base mod's DesertGrandeEspadaAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DesertGrandeEspadaAbility extends Ability {
    public DesertGrandeEspadaAbility(AbilityCore<DesertGrandeEspadaAbility> core) {
        super(core);
    }
}
