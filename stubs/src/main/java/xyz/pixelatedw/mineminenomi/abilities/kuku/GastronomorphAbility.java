// Stand-in for the base mod's GastronomorphAbility: the "Gastronomorph" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.kuku;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GastronomorphAbility extends Ability {
    public GastronomorphAbility(AbilityCore<GastronomorphAbility> core) {
        super(core);
    }
}
