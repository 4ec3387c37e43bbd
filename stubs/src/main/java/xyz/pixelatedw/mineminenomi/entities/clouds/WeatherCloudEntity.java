// Stand-in for the base mod's WeatherCloudEntity: a weather cloud, left where a weather ball or egg bursts; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities.clouds;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WeatherCloudEntity extends Entity {
    /** The entity type, registered under mineminenomi (id a guess). */
    public static final net.minecraftforge.registries.RegistryObject<EntityType<WeatherCloudEntity>> TYPE = xyz.pixelatedw.mineminenomi.init.ModEntries.register(
            net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getRegistryKey(), "weather_cloud",
            () -> EntityType.Builder.<WeatherCloudEntity>m_20704_(WeatherCloudEntity::new, net.minecraft.world.entity.MobCategory.MISC).m_20712_("weather_cloud"));

    public WeatherCloudEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }
}
