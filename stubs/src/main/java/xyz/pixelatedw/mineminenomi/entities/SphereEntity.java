// Stand-in for the base mod's SphereEntity: the sphere drawn around an ability user (ROOM); keeps its spawner, colour, radius and drawing settings; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import java.awt.Color;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.init.ModEntries;

public class SphereEntity extends Entity {
    /** The sphere's entity type, registered under mineminenomi. */
    public static final RegistryObject<EntityType<SphereEntity>> TYPE = ModEntries.register(ForgeRegistries.ENTITY_TYPES.getRegistryKey(), "sphere",
            () -> EntityType.Builder.<SphereEntity>m_20704_(SphereEntity::new, MobCategory.MISC).m_20712_("sphere"));

    private LivingEntity spawner;
    private Color color = Color.WHITE;
    private float radius;
    private int detailLevel;
    private int animationSpeed;

    public SphereEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }

    /** A sphere around the spawner, standing where the spawner is. */
    public SphereEntity(Level level, LivingEntity spawner) {
        this(TYPE.get(), level);
        this.spawner = spawner;
        this.m_146884_(spawner.m_20182_());
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDetailLevel(int detailLevel) {
        this.detailLevel = detailLevel;
    }

    public void setAnimationSpeed(int animationSpeed) {
        this.animationSpeed = animationSpeed;
    }
}
