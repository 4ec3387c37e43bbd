// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestTicker: the running game tests.
package net.minecraft.gametest.framework;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameTestTicker {
    /** SINGLETON */
    public static final GameTestTicker f_177648_ = new GameTestTicker();

    /** f_127784_ (SRG id a guess) */
    private final Collection<GameTestInfo> f_127784_ = new CopyOnWriteArrayList<>();

    private GameTestTicker() {
    }

    /** add */
    public void m_127788_(GameTestInfo info) {
        f_127784_.add(info);
    }

    /** clear */
    public void m_127785_() {
        f_127784_.clear();
    }
}
