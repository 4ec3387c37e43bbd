// Stand-in for the base mod's UrsusShockProjectile: the Ursus Shock; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class UrsusShockProjectile extends NuProjectileEntity {
    public UrsusShockProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }
}
