// Stand-in for the base mod's PersonalSpaceTargetGoal: a goal targeting hostiles that come too near; no AI runs here.
package xyz.pixelatedw.mineminenomi.entities.ai.goals;

import net.minecraft.world.entity.ai.goal.Goal;

public class PersonalSpaceTargetGoal extends Goal {
    @Override
    public boolean m_8036_() {
        return false;
    }
}
