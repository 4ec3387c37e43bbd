// Stand-in for the base mod's EventsWorldData: the world's saved data for timed events; keeps the notorious targets; no timed events are kept, so it saves an empty tag.
package xyz.pixelatedw.mineminenomi.data.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class EventsWorldData extends SavedData {
    private static final EventsWorldData INSTANCE = new EventsWorldData();

    private final java.util.Set<java.util.UUID> notoriousTargets = new java.util.HashSet<>();

    public static EventsWorldData get() {
        return INSTANCE;
    }

    /** The notorious NPCs (by UUID) players can be told about. */
    public java.util.Set<java.util.UUID> getNotoriousTargets() {
        return this.notoriousTargets;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }
}
