// Stand-in for the base mod's BusoshokuHakiImbuingAbility: the "Busoshoku Haki: Imbuing" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BusoshokuHakiImbuingAbility extends Ability {
    public BusoshokuHakiImbuingAbility(AbilityCore<BusoshokuHakiImbuingAbility> core) {
        super(core);
    }
}
