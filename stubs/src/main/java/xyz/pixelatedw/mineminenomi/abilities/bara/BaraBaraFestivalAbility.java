// Stand-in for the base mod's BaraBaraFestivalAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.bara;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BaraBaraFestivalAbility extends Ability {
    public BaraBaraFestivalAbility(AbilityCore<BaraBaraFestivalAbility> core) {
        super(core);
    }
}
