// Stand-in for the base mod's SpikeEntity: a spike rising from the ground; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SpikeEntity extends Entity {
    /** The spike's entity type, registered under mineminenomi. */
    public static final net.minecraftforge.registries.RegistryObject<EntityType<SpikeEntity>> TYPE = xyz.pixelatedw.mineminenomi.init.ModEntries.register(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getRegistryKey(), "spike",
            () -> EntityType.Builder.<SpikeEntity>m_20704_(SpikeEntity::new, net.minecraft.world.entity.MobCategory.MISC).m_20712_("spike"));

    public SpikeEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }
}
