// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestBatchRunner: runs batches of game tests in a level; only its type and level exist here.
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

public class GameTestBatchRunner {
    final ServerLevel f_127552_;

    public GameTestBatchRunner(ServerLevel level) {
        this.f_127552_ = level;
    }
}
