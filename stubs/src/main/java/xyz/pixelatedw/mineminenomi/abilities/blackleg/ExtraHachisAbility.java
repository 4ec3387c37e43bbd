// Stand-in for the base mod's ExtraHachisAbility: the "Extra Hachis" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.blackleg;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ExtraHachisAbility extends Ability {
    public ExtraHachisAbility(AbilityCore<ExtraHachisAbility> core) {
        super(core);
    }
}
