// Stand-in for the base mod's KarakuniAbility: the "Karakuni" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.gasu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class KarakuniAbility extends Ability {
    public KarakuniAbility(AbilityCore<KarakuniAbility> core) {
        super(core);
    }
}
