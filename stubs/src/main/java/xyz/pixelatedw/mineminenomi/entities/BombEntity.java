// Stand-in for the base mod's BombEntity: a thrown bomb; it is made, placed and added to the level, no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BombEntity extends Entity {
    /** The entity type, registered under mineminenomi (id a guess). */
    public static final net.minecraftforge.registries.RegistryObject<EntityType<BombEntity>> TYPE = xyz.pixelatedw.mineminenomi.init.ModEntries.register(
            net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getRegistryKey(), "bomb",
            () -> EntityType.Builder.<BombEntity>m_20704_(BombEntity::new, net.minecraft.world.entity.MobCategory.MISC).m_20712_("bomb"));

    public BombEntity(EntityType<? extends BombEntity> type, Level level) {
        super(type, level);
    }
}
