// Stand-in for the base mod's CienFleurStompAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.hana;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class CienFleurStompAbility extends Ability {
    public CienFleurStompAbility(AbilityCore<CienFleurStompAbility> core) {
        super(core);
    }
}
