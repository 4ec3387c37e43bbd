// Stand-in for the base mod's TokuyoAburaBoshiProjectile: the Tokuyo Abura Boshi shot; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.sniper;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TokuyoAburaBoshiProjectile extends NuProjectileEntity {
    public TokuyoAburaBoshiProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }
}
