// Stand-in for the base mod's GreatStompAbility: the "Great Stomp" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.zou;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GreatStompAbility extends Ability {
    public GreatStompAbility(AbilityCore<GreatStompAbility> core) {
        super(core);
    }
}
