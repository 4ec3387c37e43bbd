// Stand-in for the base mod's AvoidCoatedBoatGoal: a sea king's goal to keep away from coated boats; it notes when it last looked, but no boat is coated here, so it never starts.
package xyz.pixelatedw.mineminenomi.entities.ai.goals;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class AvoidCoatedBoatGoal extends Goal {
    private final PathfinderMob entity;
    /** The game time of the last look for coated boats. */
    private long lastCheck;

    public AvoidCoatedBoatGoal(PathfinderMob entity) {
        this.entity = entity;
    }

    @Override
    public boolean m_8036_() {
        this.lastCheck = this.entity.m_9236_().m_46467_();
        return false;
    }
}
