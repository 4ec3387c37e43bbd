// Stand-in for the base mod's GenocideRaidEffectEntity: the Genocide Raid area entity, kept with the entity that cast it.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.jiki;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class GenocideRaidEffectEntity extends Entity {
    private LivingEntity owner;

    public GenocideRaidEffectEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
