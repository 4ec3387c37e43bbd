// Stand-in for the base mod's LightningDischargeEntity: a discharge of lightning bolts; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class LightningDischargeEntity extends Entity {
    public LightningDischargeEntity(EntityType<? extends LightningDischargeEntity> type, Level level) {
        super(type, level);
    }

    /** The look of one bolt of the discharge. */
    public static class LightningPropieties {
    }
}
