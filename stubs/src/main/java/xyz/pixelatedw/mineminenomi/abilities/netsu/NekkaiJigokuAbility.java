// Stand-in for the base mod's NekkaiJigokuAbility: the "Nekkai Jigoku" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.netsu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class NekkaiJigokuAbility extends Ability {
    public NekkaiJigokuAbility(AbilityCore<NekkaiJigokuAbility> core) {
        super(core);
    }
}
