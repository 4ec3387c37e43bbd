package com.garrezo.akumalib.api.abilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/**
 * Bookkeeping for the pose a technique is currently in: which pose is staged, when it was staged
 * and how long it runs. Time is level game time in ticks; pure data, no game-object references.
 * <p>
 * Usage: hold a field of this type on the ability, call {@link #start} when a pose begins and
 * {@link #end} when it ends, {@link #clear} on removal, and forward {@link #save} / {@link #load}
 * from the ability's save and load methods.
 */
public final class TechniquePose {

    /** No pose is active. */
    public static final int NONE = 0;

    private int pose = NONE;
    /** Game time tick when the current pose was staged. */
    private long at = Long.MIN_VALUE / 2;
    /** How long the current pose runs, in ticks. */
    private int ticks;

    public int pose() {
        return this.pose;
    }

    /** Game time tick when the current pose was staged. */
    public long at() {
        return this.at;
    }

    public int ticks() {
        return this.ticks;
    }

    /** Stages {@code pose} now, holding for {@code ticks}. */
    public void start(LivingEntity entity, int pose, int ticks) {
        this.pose = pose;
        // Game time from the entity's level; poses in different dimensions are compared on that
        // level's clock.
        this.at = entity.m_9236_().m_46467_();
        this.ticks = ticks;
    }

    /**
     * Ends the staged pose only if it is {@code pose}, recording the ticks it actually ran.
     *
     * @return whether the staged pose was {@code pose}
     */
    public boolean end(LivingEntity entity, int pose) {
        if (this.pose != pose) {
            return false;
        }
        // Clamped at 0 so a staged time after the current time (such as across a reload to another
        // level) never yields negative ticks.
        this.ticks = (int) Math.max(0L, entity.m_9236_().m_46467_() - this.at);
        return true;
    }

    /** Drops any staged pose. */
    public void clear() {
        // Only the pose id is reset; at and ticks keep their last values.
        this.pose = NONE;
    }

    /**
     * Writes the pose fields under the keys {@code pose}, {@code poseAt} and {@code poseTicks}.
     */
    public void save(CompoundTag tag) {
        tag.m_128405_("pose", this.pose);
        tag.m_128356_("poseAt", this.at);
        tag.m_128405_("poseTicks", this.ticks);
    }

    /** Reads the pose fields back. */
    public void load(CompoundTag tag) {
        this.pose = tag.m_128451_("pose");
        // A missing key falls back to the same far-past default as a fresh instance rather than 0.
        this.at = tag.m_128441_("poseAt") ? tag.m_128454_("poseAt") : Long.MIN_VALUE / 2;
        this.ticks = tag.m_128451_("poseTicks");
    }
}
