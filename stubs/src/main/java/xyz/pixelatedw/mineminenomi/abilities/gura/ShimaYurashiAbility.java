// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.gura.ShimaYurashiAbility: the Shima Yurashi ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ShimaYurashiAbility extends Ability {
    public ShimaYurashiAbility(AbilityCore<ShimaYurashiAbility> core) {
        super(core);
    }
}
