/*
 * Keeps the world events' persistent state as saved data in the Overworld's storage: the running
 * events, the last id handed out, and each type's next start time. Every mutator marks the data
 * dirty so the save method writes it back.
 */
package com.garrezo.akumalib.api.events.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * La memoire des evenements du monde, attachee a l'Overworld : les evenements en cours, le
 * dernier id donne et, par type, la date du prochain lancement. On consigne la date et non le
 * compte a rebours.
 */
final class WorldEventsData extends SavedData {

    private static final String NAME = "akumalib_world_events";

    private final List<WorldEvent> running = new ArrayList<>();
    private final Map<ResourceLocation, Long> nextStart = new LinkedHashMap<>();
    private int lastId;

    /**
     * Always goes through the Overworld's storage, so every dimension shares one instance. It is
     * loaded from the saved tag when one exists, otherwise created empty.
     */
    static WorldEventsData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                WorldEventsData::load, WorldEventsData::new, NAME);
    }

    private static WorldEventsData load(CompoundTag tag) {
        WorldEventsData data = new WorldEventsData();
        data.lastId = tag.m_128451_("LastId");

        ListTag running = tag.m_128437_("Running", Tag.TAG_COMPOUND);
        for (int i = 0; i < running.size(); i++) {
            data.running.add(WorldEvent.load(running.m_128728_(i)));
        }

        CompoundTag nextStart = tag.m_128469_("NextStart");
        for (String key : nextStart.m_128431_()) {
            // A key that yields null is skipped, so one bad key loses only that type's date.
            ResourceLocation type = ResourceLocation.m_135820_(key);
            if (type != null) {
                data.nextStart.put(type, nextStart.m_128454_(key));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("LastId", lastId);

        ListTag running = new ListTag();
        this.running.forEach(event -> running.add(event.save()));
        tag.m_128365_("Running", running);

        CompoundTag nextStart = new CompoundTag();
        this.nextStart.forEach((type, time) -> nextStart.m_128356_(type.toString(), time));
        tag.m_128365_("NextStart", nextStart);

        return tag;
    }

    // --------------------------------------------------------------------

    int nextId() {
        // Marks the data dirty so the raised counter is saved. The pre-increment means a fresh
        // instance hands out 1 first (0 becomes 1), so 0 never names an event.
        m_77762_();
        return ++lastId;
    }

    /**
     * Returns a copy, so tick and finish can remove events while looping over the result.
     */
    List<WorldEvent> running() {
        return List.copyOf(running);
    }

    void add(WorldEvent event) {
        running.add(event);
        m_77762_();
    }

    /**
     * WorldEvent does not override equals, so only this same instance is removed.
     */
    void remove(WorldEvent event) {
        running.remove(event);
        m_77762_();
    }

    OptionalLong nextStart(ResourceLocation type) {
        // Null means the type was never scheduled, and tick then sets its first date.
        Long time = nextStart.get(type);
        return time == null ? OptionalLong.empty() : OptionalLong.of(time);
    }

    void setNextStart(ResourceLocation type, long time) {
        nextStart.put(type, time);
        m_77762_();
    }
}
