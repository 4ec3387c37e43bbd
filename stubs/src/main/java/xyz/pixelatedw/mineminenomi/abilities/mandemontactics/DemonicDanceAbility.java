// Stand-in for the base mod's DemonicDanceAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.mandemontactics;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DemonicDanceAbility extends Ability {
    public DemonicDanceAbility(AbilityCore<DemonicDanceAbility> core) {
        super(core);
    }
}
