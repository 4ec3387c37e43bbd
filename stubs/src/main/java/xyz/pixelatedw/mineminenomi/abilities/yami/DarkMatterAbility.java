// Stand-in for the base mod's DarkMatterAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DarkMatterAbility extends Ability {
    public DarkMatterAbility(AbilityCore<DarkMatterAbility> core) {
        super(core);
    }
}
