// Stand-in for the base mod's ThunderstormProjectile: the Thunderstorm Tempo bolt; keeps its maximum travel distance.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.artofweather;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThunderstormProjectile extends NuProjectileEntity {
    /** The entity type, registered under mineminenomi (id a guess). */
    public static final net.minecraftforge.registries.RegistryObject<EntityType<ThunderstormProjectile>> TYPE = xyz.pixelatedw.mineminenomi.init.ModEntries.register(
            net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getRegistryKey(), "thunderstorm",
            () -> EntityType.Builder.<ThunderstormProjectile>m_20704_(ThunderstormProjectile::new, net.minecraft.world.entity.MobCategory.MISC).m_20712_("thunderstorm"));

    private float maxTravelDistance;

    public ThunderstormProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    public void setMaxTravelDistance(float distance) {
        this.maxTravelDistance = distance;
    }

    /** Made by the caster's ability, starting at their eyes. */
    public ThunderstormProjectile(net.minecraft.world.entity.LivingEntity owner, xyz.pixelatedw.mineminenomi.api.abilities.IAbility parent) {
        super(TYPE.get(), owner.m_9236_(), owner, parent);
    }

}
