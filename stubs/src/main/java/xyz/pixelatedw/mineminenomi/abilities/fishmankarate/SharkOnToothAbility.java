// Stand-in for the base mod's SharkOnToothAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.fishmankarate;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class SharkOnToothAbility extends Ability {
    public SharkOnToothAbility(AbilityCore<SharkOnToothAbility> core) {
        super(core);
    }
}
