// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestBatchRunner: runs batches of game tests in a level, each
// batch's tests handed to the ticker (their structures are placed by the host here).
package net.minecraft.gametest.framework;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class GameTestBatchRunner {
    private final List<? extends Collection<GameTestInfo>> batches;
    final ServerLevel f_127552_;

    public GameTestBatchRunner(List<? extends Collection<GameTestInfo>> batches, ServerLevel level) {
        this.batches = batches;
        this.f_127552_ = level;
    }

    /** runBatch(index): starts the batch at that index; past the last one there is nothing left to run */
    void m_127545_(int index) {
        if (index < batches.size()) {
            batches.get(index).forEach(GameTestTicker.f_177648_::m_127788_);
        }
    }
}
