// Stand-in for the base mod's WhiteSnakeProjectile: the White Snake; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.moku;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WhiteSnakeProjectile extends NuProjectileEntity {
    public WhiteSnakeProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }
}
