// Stand-in for the base mod's NPCWorldData: the NPCs the world keeps track of (by UUID), one shared instance.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class NPCWorldData {
    private static final NPCWorldData INSTANCE = new NPCWorldData();

    private final Set<UUID> trackedMobs = new HashSet<>();

    public static NPCWorldData get() {
        return INSTANCE;
    }

    public Set<UUID> getTrackedMobs() {
        return this.trackedMobs;
    }
}
