// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.kage.TsunoTokageAbility: the Tsuno Tokage ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.kage;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TsunoTokageAbility extends Ability {
    public TsunoTokageAbility(AbilityCore<TsunoTokageAbility> core) {
        super(core);
    }
}
