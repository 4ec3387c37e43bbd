package com.garrezo.akumalib.api.events.world;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;

/**
 * Un evenement tel qu'il existe dans le monde : un id, un type, un lieu, une date de debut, une
 * date de fin et les donnees propres a son type.
 */
public final class WorldEvent {

    private final int id;
    private final ResourceLocation type;
    private final BlockPos pos;
    private final long startTime;
    private long endTime;

    /** Vrai une fois l'annonce d'avant-fin diffusee : on ne l'annonce qu'une fois. */
    private boolean warned;

    /** Les donnees propres au type. */
    private final CompoundTag data;

    WorldEvent(int id, ResourceLocation type, BlockPos pos, long startTime, long endTime, CompoundTag data) {
        this.id = id;
        this.type = type;
        // An immutable copy, so a mutable position passed in cannot move the event afterwards.
        this.pos = pos.m_7949_();
        this.startTime = startTime;
        this.endTime = endTime;
        // The tag is kept as it is, not copied, so the caller's setup tag and the event's data are
        // the same object.
        this.data = data;
    }

    public int id() {
        return id;
    }

    public ResourceLocation type() {
        return type;
    }

    /** Le lieu de l'evenement. */
    public BlockPos pos() {
        return pos;
    }

    /** La date de debut, en tics de monde. */
    public long startTime() {
        return startTime;
    }

    /** La date de fin, en tics de monde. */
    public long endTime() {
        return endTime;
    }

    /** Les tics qui restent avant la fin, jamais negatif. */
    public long remaining(long gameTime) {
        // For an event ending at 1000, remaining(900) gives 100 and remaining(1200) gives 0.
        return Math.max(0, endTime - gameTime);
    }

    /** Les donnees propres au type, modifiables. */
    public CompoundTag data() {
        return data;
    }

    boolean warned() {
        return warned;
    }

    void markWarned() {
        this.warned = true;
    }

    /** Fixe la date de fin. */
    void endAt(long endTime) {
        this.endTime = endTime;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Id", id);
        tag.m_128359_("Type", type.toString());
        tag.m_128365_("Pos", NbtUtils.m_129224_(pos));
        tag.m_128356_("Start", startTime);
        tag.m_128356_("End", endTime);
        tag.m_128379_("Warned", warned);
        // The data tag is stored as is, not copied, inside the saved tag.
        tag.m_128365_("Data", data);
        return tag;
    }

    static WorldEvent load(CompoundTag tag) {
        // Missing keys read as 0 or empty, so an event saved without "Type" would fail here on an
        // empty resource location.
        WorldEvent event = new WorldEvent(
                tag.m_128451_("Id"),
                new ResourceLocation(tag.m_128461_("Type")),
                NbtUtils.m_129239_(tag.m_128469_("Pos")),
                tag.m_128454_("Start"),
                tag.m_128454_("End"),
                tag.m_128469_("Data")
        );
        event.warned = tag.m_128471_("Warned");
        return event;
    }

    @Override
    public String toString() {
        return "#" + id + " " + type + " at " + pos.m_123344_();
    }
}
