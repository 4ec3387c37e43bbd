// Stand-in for the base mod's DesertGirasoleAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DesertGirasoleAbility extends Ability {
    public DesertGirasoleAbility(AbilityCore<DesertGirasoleAbility> core) {
        super(core);
    }
}
