// Stand-in for the base mod's BlockTrackerComponent: keeps the blocks an ability placed and finds the blocks of a tag around a spot.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class BlockTrackerComponent extends AbilityComponent {
    public BlockTrackerComponent(IAbility ability) {
        super(AbilityComponentKey.key("block_tracker"), ability);
    }

    /** The positions within radius blocks across and height blocks up and down of the centre whose block is in the tag. */
    public List<BlockPos> getNearbyBlockPositions(BlockPos center, LevelAccessor level, int radius, int height, TagKey<Block> tag) {
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -height, -radius), center.m_7918_(radius, height, radius))) {
            if (level.m_8055_(pos).m_204336_(tag)) {
                found.add(pos.m_7949_());
            }
        }
        return found;
    }
}
