// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ShakushiAbility: the Shakushi ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ShakushiAbility extends Ability {
    public ShakushiAbility(AbilityCore<ShakushiAbility> core) {
        super(core);
    }
}
