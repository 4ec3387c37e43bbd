// Stand-in for the base mod's PunkCornaDioAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.jiki;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class PunkCornaDioAbility extends Ability {
    public PunkCornaDioAbility(AbilityCore<PunkCornaDioAbility> core) {
        super(core);
    }
}
