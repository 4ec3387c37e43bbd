// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.StealthFootAbility: the Stealth Foot ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class StealthFootAbility extends Ability {
    public StealthFootAbility(AbilityCore<StealthFootAbility> core) {
        super(core);
    }
}
