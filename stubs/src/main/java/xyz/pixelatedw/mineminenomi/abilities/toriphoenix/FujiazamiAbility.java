// Stand-in for the base mod's FujiazamiAbility: the "Fujiazami" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class FujiazamiAbility extends Ability {
    public FujiazamiAbility(AbilityCore<FujiazamiAbility> core) {
        super(core);
    }
}
