// Stand-in for the base mod's BusoshokuHakiHardeningAbility: the "Busoshoku Haki: Hardening" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BusoshokuHakiHardeningAbility extends Ability {
    public BusoshokuHakiHardeningAbility(AbilityCore<BusoshokuHakiHardeningAbility> core) {
        super(core);
    }
}
