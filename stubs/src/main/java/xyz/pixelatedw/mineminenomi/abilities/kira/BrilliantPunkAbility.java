// Stand-in for the base mod's BrilliantPunkAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.kira;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BrilliantPunkAbility extends Ability {
    public BrilliantPunkAbility(AbilityCore<BrilliantPunkAbility> core) {
        super(core);
    }
}
