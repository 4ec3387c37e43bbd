// Stand-in for the base mod's ThunderstormProjectile: the Thunderstorm Tempo bolt; keeps its maximum travel distance.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.artofweather;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThunderstormProjectile extends NuProjectileEntity {
    private float maxTravelDistance;

    public ThunderstormProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    public void setMaxTravelDistance(float distance) {
        this.maxTravelDistance = distance;
    }
}
