// Stand-in for the base mod's WallAbility: the base of abilities that raise a wall; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.api.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class WallAbility extends Ability {
    public WallAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    /** How many blocks long the wall is. */
    public abstract int getLength();
}
