// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.goro.VariAbility: the Vari ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class VariAbility extends Ability {
    public VariAbility(AbilityCore<VariAbility> core) {
        super(core);
    }
}
