// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.doku.VenomDemonAbility: the Venom Demon ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.doku;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class VenomDemonAbility extends Ability {
    public VenomDemonAbility(AbilityCore<VenomDemonAbility> core) {
        super(core);
    }
}
