// Stand-in for the base mod's WeatherCloudEntity: a weather cloud; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities.clouds;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WeatherCloudEntity extends Entity {
    public WeatherCloudEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }
}
