// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ope.TaktAbility: the Takt ability; its use lifts away (removes) the blocks within 3 blocks of its user that are griefable for it: any block but air and bedrock.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TaktAbility extends Ability {
    public TaktAbility(AbilityCore<TaktAbility> core) {
        super(core);
        this.addUseEvent((entity, ability) -> {
            Predicate<BlockPos> griefable = isPositionGriefable(entity);
            for (BlockPos pos : WyHelper.getNearbyBlocks(entity, 3)) {
                if (griefable.test(pos)) {
                    entity.m_9236_().m_7471_(pos, false);
                }
            }
        });
    }

    /** Which positions the entity's Takt may move blocks from. */
    public static Predicate<BlockPos> isPositionGriefable(LivingEntity entity) {
        return pos -> {
            BlockState state = entity.m_9236_().m_8055_(pos);
            return !state.m_60795_() && state.m_60734_() != Blocks.f_50752_;
        };
    }
}
