// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestRegistry: the registered game test functions.
package net.minecraft.gametest.framework;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;

public class GameTestRegistry {
    /** TEST_FUNCTIONS (SRG id a guess) */
    private static final Collection<TestFunction> f_127654_ = new ArrayList<>();

    /**
     * register(test method, enabled namespaces): adds the method's test function, in the default batch, named and with its
     * structure "class.method" in lower case (the @GameTest options and the namespaces are not read here)
     */
    public static void m_177501_(Method method, Set<String> enabledNamespaces) {
        String name = (method.getDeclaringClass().getSimpleName() + "." + method.getName()).toLowerCase(Locale.ROOT);
        f_127654_.add(new TestFunction("defaultBatch", name, name));
    }

    /** getAllTestFunctions */
    public static Collection<TestFunction> m_127658_() {
        return f_127654_;
    }
}
