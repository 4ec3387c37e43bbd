// Stand-in for the base mod's BombThrowAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BombThrowAbility extends Ability {
    public BombThrowAbility(AbilityCore<BombThrowAbility> core) {
        super(core);
    }
}
