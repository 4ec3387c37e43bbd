// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.Goal: a unit of mob behaviour with use/continue checks and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();

    /** canContinueToUse */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** isInterruptable */
    public boolean m_6767_() {
        return true;
    }

    /** start */
    public void m_8056_() {
    }

    /** stop */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick */
    public boolean m_183429_() {
        return false;
    }

    /** tick */
    public void m_8037_() {
    }

    /** setFlags */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** getFlags */
    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    /** adjustedTickDelay: goals are ticked every tick here, so delays stay as given */
    protected int m_183277_(int ticks) {
        return ticks;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
