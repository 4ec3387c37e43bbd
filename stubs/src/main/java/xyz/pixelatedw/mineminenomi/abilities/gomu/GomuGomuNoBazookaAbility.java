// Stand-in for the base mod's GomuGomuNoBazookaAbility: the "Gomu Gomu no Bazooka" ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GomuGomuNoBazookaAbility extends Ability {
    public GomuGomuNoBazookaAbility(AbilityCore<GomuGomuNoBazookaAbility> core) {
        super(core);
    }
}
