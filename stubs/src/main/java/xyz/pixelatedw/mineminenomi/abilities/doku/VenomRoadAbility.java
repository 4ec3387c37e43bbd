// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.doku.VenomRoadAbility: the Venom Road ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.doku;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class VenomRoadAbility extends Ability {
    public VenomRoadAbility(AbilityCore<VenomRoadAbility> core) {
        super(core);
    }
}
