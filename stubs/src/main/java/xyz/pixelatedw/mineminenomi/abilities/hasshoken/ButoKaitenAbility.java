// Stand-in for the base mod's ButoKaitenAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.hasshoken;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ButoKaitenAbility extends Ability {
    public ButoKaitenAbility(AbilityCore<ButoKaitenAbility> core) {
        super(core);
    }
}
