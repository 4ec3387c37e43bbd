// Stand-in for the base mod's DoruDoruNoYakataAbility: the "Doru Doru no Yakata" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.doru;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DoruDoruNoYakataAbility extends Ability {
    public DoruDoruNoYakataAbility(AbilityCore<DoruDoruNoYakataAbility> core) {
        super(core);
    }
}
