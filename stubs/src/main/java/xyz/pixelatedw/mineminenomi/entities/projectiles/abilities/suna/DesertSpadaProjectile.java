// Stand-in for the base mod's DesertSpadaProjectile: an ability projectile; only its type exists here, its flight effects are not simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.suna;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class DesertSpadaProjectile extends NuProjectileEntity {
    public DesertSpadaProjectile(EntityType<? extends DesertSpadaProjectile> type, Level level) {
        super(type, level);
    }
}
