// Stand-in for the base mod's BarrierbilityStairsProjectile: an ability projectile; only its type exists here, its flight effects are not simulated.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.bari;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class BarrierbilityStairsProjectile extends NuProjectileEntity {
    public BarrierbilityStairsProjectile(EntityType<? extends BarrierbilityStairsProjectile> type, Level level) {
        super(type, level);
    }
}
