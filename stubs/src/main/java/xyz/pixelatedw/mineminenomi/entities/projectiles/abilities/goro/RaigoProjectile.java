// Stand-in for the base mod's RaigoProjectile: the Raigo thundercloud projectile; only its type exists here.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.goro;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class RaigoProjectile extends NuProjectileEntity {
    public RaigoProjectile(EntityType<? extends RaigoProjectile> type, Level level) {
        super(type, level);
    }
}
