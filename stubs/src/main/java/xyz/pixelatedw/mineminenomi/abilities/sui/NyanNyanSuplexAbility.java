// Stand-in for the base mod's NyanNyanSuplexAbility: the "Nyan Nyan Suplex" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.sui;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class NyanNyanSuplexAbility extends Ability {
    public NyanNyanSuplexAbility(AbilityCore<NyanNyanSuplexAbility> core) {
        super(core);
    }
}
