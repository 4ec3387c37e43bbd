// Stand-in for the base mod's BlockQueue: blocks waiting to be placed, nearest first; once started, each server tick of its
// level places a batch from the front (at most the given count, within a time budget) until the queue is empty.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

@Mod.EventBusSubscriber(modid = "mineminenomi")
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

    private static final List<BlockQueue> RUNNING = new ArrayList<>();

    private final List<BlockQueueData> queue = new ArrayList<>();
    private final ServerLevel level;
    /** The most blocks one pass places. */
    private final int blocksPerTick;
    /** How long one pass may take, in milliseconds. */
    private final int millisPerTick;
    private final Function<ServerLevel, Boolean> pass;

    public BlockQueue(ServerLevel level, int blocksPerTick) {
        this.level = level;
        this.blocksPerTick = blocksPerTick;
        this.millisPerTick = 50;
        this.pass = this::lambda$new$1;
    }

    public void add(BlockQueueData data) {
        this.queue.add(data);
    }

    /** From the next tick of its level on, the queue is placed a pass per tick. */
    public void start() {
        RUNNING.add(this);
    }

    /** One pass: places entries from the front; true once the queue is empty. */
    private Boolean lambda$new$1(ServerLevel level) {
        long end = System.nanoTime() + this.millisPerTick * 1_000_000L;
        int placed = 0;
        Iterator<BlockQueueData> iterator = this.queue.iterator();
        while (iterator.hasNext() && placed < this.blocksPerTick && System.nanoTime() < end) {
            BlockQueueData data = iterator.next();
            if (data.canPlaceCheck.check(level, data.pos, level.m_8055_(data.pos))) {
                level.m_7731_(data.pos, data.state, 3);
            }
            placed++;
            iterator.remove();
        }
        return this.queue.isEmpty();
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        for (Iterator<BlockQueue> running = RUNNING.iterator(); running.hasNext();) {
            BlockQueue queue = running.next();
            if (queue.level == event.level && queue.pass.apply(queue.level)) {
                running.remove();
            }
        }
    }
}
