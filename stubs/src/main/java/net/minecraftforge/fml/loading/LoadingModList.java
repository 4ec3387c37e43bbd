// Stand-in for Forge's net.minecraftforge.fml.loading.LoadingModList: the mod files found at launch, by mod id.
// Null from get() until the host builds it with of(...).
package net.minecraftforge.fml.loading;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoadingModList {
    private static LoadingModList instance;
    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();

    public static LoadingModList get() {
        return instance;
    }

    /** Builds the list from these mod ids (the host's launch). */
    public static LoadingModList of(Collection<String> modIds) {
        LoadingModList list = new LoadingModList();
        for (String id : modIds) list.files.put(id, new ModFileInfo(id));
        instance = list;
        return list;
    }

    public ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }

    /** The file of one mod. */
    public record ModFileInfo(String modId) {
    }
}
