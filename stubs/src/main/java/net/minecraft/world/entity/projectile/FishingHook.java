// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.FishingHook: a fishing bobber (no fishing here).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }
}
