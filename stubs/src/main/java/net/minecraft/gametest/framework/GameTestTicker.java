// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestTicker: the running game tests.
package net.minecraft.gametest.framework;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameTestTicker {
    /** SINGLETON */
    public static final GameTestTicker f_177648_ = new GameTestTicker();

    private final Collection<GameTestInfo> testInfos = new CopyOnWriteArrayList<>();

    private GameTestTicker() {
    }

    /** add */
    public void m_127788_(GameTestInfo info) {
        testInfos.add(info);
    }

    /** clear */
    public void m_127785_() {
        testInfos.clear();
    }
}
