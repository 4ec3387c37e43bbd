// Stand-in for the base mod's AvoidBlockGoal: a mob goal to keep away from some blocks; it never starts here.
package xyz.pixelatedw.mineminenomi.entities.ai.goals;

import net.minecraft.world.entity.ai.goal.Goal;

public class AvoidBlockGoal extends Goal {
    @Override
    public boolean m_8036_() {
        return false;
    }
}
