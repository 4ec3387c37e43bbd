// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.PathNavigation: keeps its settings but finds no paths
// (moveTo answers false and the navigation is always done).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected double f_26497_;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** moveTo(x, y, z, speed): no pathfinding, so no path */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.f_26497_ = speed;
        return false;
    }

    /** isDone */
    public boolean m_26571_() {
        return true;
    }

    /** stop */
    public void m_26573_() {
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) {
        this.canFloat = canFloat;
    }

}
