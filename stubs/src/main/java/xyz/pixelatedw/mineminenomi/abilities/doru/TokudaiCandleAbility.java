// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.doru.TokudaiCandleAbility: the Tokudai Candle ability; remembers where its user stood when it was used, the candle itself is not built.
package xyz.pixelatedw.mineminenomi.abilities.doru;

import net.minecraft.core.BlockPos;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TokudaiCandleAbility extends Ability {
    /** The centre of the candle: the user's block position at the last use. */
    private BlockPos centerPos;

    public TokudaiCandleAbility(AbilityCore<TokudaiCandleAbility> core) {
        super(core);
        this.addUseEvent((entity, ability) -> this.centerPos = entity.m_20183_());
    }
}
