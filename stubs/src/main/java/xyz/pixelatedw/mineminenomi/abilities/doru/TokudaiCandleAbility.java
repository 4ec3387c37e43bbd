// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.doru.TokudaiCandleAbility: the Tokudai Candle ability; only its type exists here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.doru;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TokudaiCandleAbility extends Ability {
    public TokudaiCandleAbility(AbilityCore<TokudaiCandleAbility> core) {
        super(core);
    }
}
