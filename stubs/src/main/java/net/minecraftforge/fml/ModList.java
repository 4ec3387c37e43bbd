// Stand-in for Forge's net.minecraftforge.fml.ModList: the loaded mod ids; the host fills MODS.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** The loaded mod ids. */
    public static final Set<String> MODS = ConcurrentHashMap.newKeySet();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return MODS.contains(modId);
    }
}
