// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.Team: a scoreboard team that dresses its members' names and may allow
// friendly fire.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class Team {
    /** getFormattedName(name) */
    public abstract MutableComponent m_6870_(Component name);

    /** getName */
    public abstract String m_5758_();

    /** isAllowFriendlyFire */
    public abstract boolean m_6260_();
}
