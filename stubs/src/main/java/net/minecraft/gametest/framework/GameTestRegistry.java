// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestRegistry: the registered game test functions.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Collection;

public class GameTestRegistry {
    /** TEST_FUNCTIONS (SRG id a guess) */
    private static final Collection<TestFunction> f_127654_ = new ArrayList<>();

    /** getAllTestFunctions */
    public static Collection<TestFunction> m_127658_() {
        return f_127654_;
    }
}
