// Stand-in for the base mod's EventsWorldData: the world's saved data for timed events; no events are kept here, so it saves an empty tag.
package xyz.pixelatedw.mineminenomi.data.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class EventsWorldData extends SavedData {
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }
}
