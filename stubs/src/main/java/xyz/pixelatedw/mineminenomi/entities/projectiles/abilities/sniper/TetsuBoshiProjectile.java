// Stand-in for the base mod's TetsuBoshiProjectile: the Tetsu Boshi shot; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.sniper;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TetsuBoshiProjectile extends NuProjectileEntity {
    public TetsuBoshiProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }
}
