// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.sabi.RustBreakAbility: the Rust Break ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.sabi;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class RustBreakAbility extends Ability {
    public RustBreakAbility(AbilityCore<RustBreakAbility> core) {
        super(core);
    }
}
