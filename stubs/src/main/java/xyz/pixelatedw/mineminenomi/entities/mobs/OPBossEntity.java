// Stand-in for the base mod's OPBossEntity: a boss mob whose single blows are capped at a damage ceiling.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class OPBossEntity extends OPEntity {
    private float damageCeiling = Float.MAX_VALUE;

    protected OPBossEntity(EntityType<? extends OPBossEntity> type, Level level) {
        super(type, level);
    }

    public float getDamageCeiling() {
        return this.damageCeiling;
    }
}
