// Stand-in for the base mod's StickyProjectile: a sticky Beta shot; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.beta;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class StickyProjectile extends NuProjectileEntity {
    public StickyProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }
}
