// Stand-in for the base mod's JujikaProjectile: the Jujika fire-cross projectile; only its type exists here.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.mera;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class JujikaProjectile extends NuProjectileEntity {
    public JujikaProjectile(EntityType<? extends JujikaProjectile> type, Level level) {
        super(type, level);
    }
}
