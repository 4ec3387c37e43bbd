// Stand-in for the base mod's NuHorizontalLightningEntity: a lightning beam fired sideways from the caster's hand; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NuHorizontalLightningEntity extends NuLightningEntity {
    public NuHorizontalLightningEntity(EntityType<?> type, Level level) {
        super(type, level);
    }
}
