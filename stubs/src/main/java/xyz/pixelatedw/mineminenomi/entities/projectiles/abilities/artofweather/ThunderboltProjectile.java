// Stand-in for the base mod's ThunderboltProjectile: the Thunderbolt Tempo bolt; keeps its maximum travel distance; it does not fly here.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.artofweather;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThunderboltProjectile extends NuProjectileEntity {
    /** The entity type, registered under mineminenomi (id a guess). */
    public static final net.minecraftforge.registries.RegistryObject<EntityType<ThunderboltProjectile>> TYPE = xyz.pixelatedw.mineminenomi.init.ModEntries.register(
            net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getRegistryKey(), "thunderbolt",
            () -> EntityType.Builder.<ThunderboltProjectile>m_20704_(ThunderboltProjectile::new, net.minecraft.world.entity.MobCategory.MISC).m_20712_("thunderbolt"));

    private float maxTravelDistance;

    public ThunderboltProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    public void setMaxTravelDistance(float distance) {
        this.maxTravelDistance = distance;
    }

    /** Made by the caster's ability, starting at their eyes. */
    public ThunderboltProjectile(net.minecraft.world.entity.LivingEntity owner, xyz.pixelatedw.mineminenomi.api.abilities.IAbility parent) {
        super(TYPE.get(), owner.m_9236_(), owner, parent);
    }

}
