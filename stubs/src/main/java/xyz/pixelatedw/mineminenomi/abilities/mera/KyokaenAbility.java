// Stand-in for the base mod's KyokaenAbility: the "Kyokaen" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class KyokaenAbility extends Ability {
    public KyokaenAbility(AbilityCore<KyokaenAbility> core) {
        super(core);
    }
}
