// Stand-in for the base mod's GrandeSablesAbility: the "Grande Sables" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GrandeSablesAbility extends Ability {
    public GrandeSablesAbility(AbilityCore<GrandeSablesAbility> core) {
        super(core);
    }
}
