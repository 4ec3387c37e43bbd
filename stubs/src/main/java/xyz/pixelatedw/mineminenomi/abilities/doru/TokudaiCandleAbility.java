// Stand-in for the base mod's TokudaiCandleAbility: the Tokudai Candle ability; each use remembers where its user stood and raises four wax candles (a block wide, 6 high) 3 blocks to each side of that spot.
package xyz.pixelatedw.mineminenomi.abilities.doru;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class TokudaiCandleAbility extends Ability {
    /** The centre of the candle: the user's block position at the last use. */
    private BlockPos centerPos;

    public TokudaiCandleAbility(AbilityCore<TokudaiCandleAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.centerPos = entity.m_20183_();
        SimpleBlockPlacer placer = new SimpleBlockPlacer().setBlock(ModBlocks.WAX_BLOCK.get().m_49966_()).setSize(1, 6);
        for (BlockPos side : List.of(this.centerPos.m_7918_(3, 0, 0), this.centerPos.m_7918_(-3, 0, 0), this.centerPos.m_7918_(0, 0, 3), this.centerPos.m_7918_(0, 0, -3))) {
            placer.generate(entity.m_9236_(), side, TokudaiCandleAbility::column);
        }
    }

    /** A column of the placer's height over the origin. */
    private static List<BlockPos> column(BlockPos origin, int[] size, int thickness, boolean hollow) {
        return java.util.stream.IntStream.range(0, size[1]).mapToObj(y -> origin.m_6630_(y)).toList();
    }
}
