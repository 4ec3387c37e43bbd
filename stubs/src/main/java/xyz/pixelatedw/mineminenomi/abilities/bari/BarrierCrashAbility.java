// Stand-in for the base mod's BarrierCrashAbility: one of the base mod's abilities; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.bari;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BarrierCrashAbility extends Ability {
    public BarrierCrashAbility(AbilityCore<BarrierCrashAbility> core) {
        super(core);
    }
}
