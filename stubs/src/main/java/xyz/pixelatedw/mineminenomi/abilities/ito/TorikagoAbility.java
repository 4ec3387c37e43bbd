// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ito.TorikagoAbility: the Torikago ability; remembers where its user stood when it was used and keeps the cage's size, the cage itself is not simulated (so nothing sets the size here).
package xyz.pixelatedw.mineminenomi.abilities.ito;

import net.minecraft.core.BlockPos;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TorikagoAbility extends Ability {
    /** The centre of the cage: the user's block position at the last use. */
    private BlockPos centerPos;
    /** The cage's radius, in blocks. */
    private int cageSize;

    public TorikagoAbility(AbilityCore<TorikagoAbility> core) {
        super(core);
        this.addUseEvent((entity, ability) -> this.centerPos = entity.m_20183_());
    }
}
