// Stand-in for the base mod's CandyWaveProjectile: an ability projectile; only its type exists here, its flight effects are not simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pero;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class CandyWaveProjectile extends NuProjectileEntity {
    public CandyWaveProjectile(EntityType<? extends CandyWaveProjectile> type, Level level) {
        super(type, level);
    }
}
