// Stand-in for the base mod's DaiEnkaiEnteiProjectile: an ability projectile; only its type exists here, its flight effects are not simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.mera;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class DaiEnkaiEnteiProjectile extends NuProjectileEntity {
    public DaiEnkaiEnteiProjectile(EntityType<? extends DaiEnkaiEnteiProjectile> type, Level level) {
        super(type, level);
    }
}
