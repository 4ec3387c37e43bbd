// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ope.TaktAbility: the Takt ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TaktAbility extends Ability {
    public TaktAbility(AbilityCore<TaktAbility> core) {
        super(core);
    }
}
