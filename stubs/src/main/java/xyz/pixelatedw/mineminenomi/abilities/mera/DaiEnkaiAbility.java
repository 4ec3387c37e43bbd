// Stand-in for the base mod's DaiEnkaiAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DaiEnkaiAbility extends Ability {
    public DaiEnkaiAbility(AbilityCore<DaiEnkaiAbility> core) {
        super(core);
    }
}
