// Stand-in for the base mod's ElectricalShowerAbility: the "Electrical Shower" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.electro;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ElectricalShowerAbility extends Ability {
    public ElectricalShowerAbility(AbilityCore<ElectricalShowerAbility> core) {
        super(core);
    }
}
