// Stand-in for the base mod's TickedGoal: a goal of a mob that keeps when it started and ended.
package xyz.pixelatedw.mineminenomi.api.entities.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TickedGoal<T extends Mob> extends Goal {
    protected Mob entity;
    private long startTick;
    private long lastEndTick;

    public TickedGoal(T entity) {
        this.entity = entity;
    }

    public long getStartTick() {
        return this.startTick;
    }

    public long getLastEndTick() {
        return this.lastEndTick;
    }

    public void setLastEndTick(long tick) {
        this.lastEndTick = tick;
    }
    /** Records the game time the goal started at. */
    protected void markStarted() {
        this.startTick = this.entity.m_9236_().m_46467_();
    }

    /** Whether at least the given ticks have gone by since the goal started. */
    public boolean hasTimePassedSinceStart(float ticks) {
        return this.entity.m_9236_().m_46467_() - this.startTick >= ticks;
    }

    /** Whether at least the given ticks have gone by since the goal last ended. */
    public boolean hasTimePassedSinceLastEnd(float ticks) {
        return this.entity.m_9236_().m_46467_() - this.lastEndTick >= ticks;
    }
}
