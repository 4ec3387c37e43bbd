// Stand-in for the base mod's ThunderboltProjectile: the Thunderbolt Tempo bolt; keeps its maximum travel distance.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.artofweather;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThunderboltProjectile extends NuProjectileEntity {
    private float maxTravelDistance;

    public ThunderboltProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    public void setMaxTravelDistance(float distance) {
        this.maxTravelDistance = distance;
    }
}
