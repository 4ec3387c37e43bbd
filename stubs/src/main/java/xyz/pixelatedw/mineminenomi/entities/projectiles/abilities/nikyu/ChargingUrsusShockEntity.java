// Stand-in for the base mod's ChargingUrsusShockEntity: the Ursus Shock bubble; keeps who is charging it and stays 0.2 over their head.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ChargingUrsusShockEntity extends Entity {
    private LivingEntity owner;

    public ChargingUrsusShockEntity(EntityType<? extends ChargingUrsusShockEntity> type, Level level) {
        super(type, level);
    }

    public ChargingUrsusShockEntity(EntityType<? extends ChargingUrsusShockEntity> type, Level level, LivingEntity owner) {
        this(type, level);
        this.owner = owner;
    }

    /** tick: an entity's; then it follows its owner, 0.2 over the top of their head. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.owner != null) {
            this.m_6034_(this.owner.m_20185_(), this.owner.m_20186_() + (this.owner.m_20206_() + 0.2F), this.owner.m_20189_());
        }
    }
}
