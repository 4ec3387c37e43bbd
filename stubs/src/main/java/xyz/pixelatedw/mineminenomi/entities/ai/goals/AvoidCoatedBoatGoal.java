// Stand-in for the base mod's AvoidCoatedBoatGoal: a sea king's goal to keep away from coated boats; it never starts here.
package xyz.pixelatedw.mineminenomi.entities.ai.goals;

import net.minecraft.world.entity.ai.goal.Goal;

public class AvoidCoatedBoatGoal extends Goal {
    @Override
    public boolean m_8036_() {
        return false;
    }
}
