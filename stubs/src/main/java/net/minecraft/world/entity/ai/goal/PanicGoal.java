// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.PanicGoal: a hurt mob runs away (no pathfinding here, so it only starts).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    protected final PathfinderMob f_25684_;
    protected final double f_25685_;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.f_25684_ = mob;
        this.f_25685_ = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return f_25684_.m_21188_() != null;
    }
}
