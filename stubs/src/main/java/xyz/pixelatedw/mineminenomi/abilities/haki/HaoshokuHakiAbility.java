// Stand-in for the base mod's HaoshokuHakiAbility: the "Haoshoku Haki" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HaoshokuHakiAbility extends Ability {
    public HaoshokuHakiAbility(AbilityCore<HaoshokuHakiAbility> core) {
        super(core);
    }
}
