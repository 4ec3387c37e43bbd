// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.FlyingPathNavigation: a navigation for flyers with door settings; finds no paths.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors */
    public void m_26440_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    /** setCanPassDoors */
    public void m_26443_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }
}
