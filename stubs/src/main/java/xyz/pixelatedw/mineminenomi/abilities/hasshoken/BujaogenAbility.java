// Stand-in for the base mod's BujaogenAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.hasshoken;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BujaogenAbility extends Ability {
    public BujaogenAbility(AbilityCore<BujaogenAbility> core) {
        super(core);
    }
}
