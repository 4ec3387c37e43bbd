// Stand-in for the base mod's HookGrabAbility: the "Hook Grab" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HookGrabAbility extends Ability {
    public HookGrabAbility(AbilityCore<HookGrabAbility> core) {
        super(core);
    }
}
