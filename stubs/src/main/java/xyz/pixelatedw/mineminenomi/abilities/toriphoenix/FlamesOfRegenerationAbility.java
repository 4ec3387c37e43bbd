// Stand-in for the base mod's FlamesOfRegenerationAbility: the "Flames of Regeneration" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class FlamesOfRegenerationAbility extends Ability {
    public FlamesOfRegenerationAbility(AbilityCore<FlamesOfRegenerationAbility> core) {
        super(core);
    }
}
