// Stand-in for the base mod's BarrierCrashProjectile: the Barrier Crash wall thrown by its ability; it flies as an ability projectile, no behaviour of its own is simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.bari;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntries;

public class BarrierCrashProjectile extends NuProjectileEntity {
    /** The entity type, registered under mineminenomi (id a guess). */
    public static final RegistryObject<EntityType<BarrierCrashProjectile>> TYPE = ModEntries.register(ForgeRegistries.ENTITY_TYPES.getRegistryKey(), "barrier_crash",
            () -> EntityType.Builder.<BarrierCrashProjectile>m_20704_(BarrierCrashProjectile::new, MobCategory.MISC).m_20712_("barrier_crash"));

    public BarrierCrashProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    public BarrierCrashProjectile(LivingEntity owner, IAbility parent) {
        super(TYPE.get(), owner.m_9236_(), owner, parent);
    }
}
