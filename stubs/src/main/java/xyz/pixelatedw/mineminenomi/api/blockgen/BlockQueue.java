// Stand-in for the base mod's BlockQueue: blocks waiting to be placed, nearest first, a batch per tick.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockQueue {
    @FunctionalInterface
    public interface ICanPlaceBlock {
        boolean check(LevelAccessor world, BlockPos pos, BlockState original);
    }

    public static class BlockQueueData {
        private final BlockPos pos;
        private final BlockState state;
        private final int type;
        private double distance;
        private ICanPlaceBlock canPlaceCheck = (world, pos, original) -> true;

        public BlockQueueData(BlockPos pos, BlockState state, int type) {
            this.pos = pos;
            this.state = state;
            this.type = type;
        }

        public void setCanPlaceCheck(ICanPlaceBlock check) {
            this.canPlaceCheck = check;
        }
    }

    private final List<BlockQueueData> queue = new ArrayList<>();

    public void add(BlockQueueData data) {
        this.queue.add(data);
    }

    public void start() {
    }
}
