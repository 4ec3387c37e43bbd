// Stand-in for the base mod's NyanNyanSuplexBabyBusterAbility: the "Nyan Nyan Suplex Baby Buster" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.sui;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class NyanNyanSuplexBabyBusterAbility extends Ability {
    public NyanNyanSuplexBabyBusterAbility(AbilityCore<NyanNyanSuplexBabyBusterAbility> core) {
        super(core);
    }
}
