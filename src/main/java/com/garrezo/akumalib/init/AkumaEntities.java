/*
 * Registers one mob and two projectile entity types through the shared registry, and on the mod
 * event bus supplies the attribute set the mob type needs. Each type is built inside a supplier,
 * so its construction waits until registration runs. The recruiter borrows the trader mob's
 * attribute builder from the base mod instead of defining its own.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;
import com.garrezo.akumalib.api.entities.TornGroundEntity;
import com.garrezo.akumalib.api.entities.projectiles.ThrownSpearProjectile;
import com.garrezo.akumalib.util.AkumaRegistry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;

@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AkumaEntities
{
    /**
     * The id string given at the end of the chain repeats the modid from the annotation above, so
     * keep the two in step if either changes.
     */
    public static final RegistryObject<EntityType<MarineRecruiterEntity>> MARINE_RECRUITER = AkumaLibMod.REGISTRY.registerEntityType("Marine recruiter",
            () -> AkumaRegistry.createMobType(MarineRecruiterEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20702_(10)
                    .m_20712_("akumalib:marine_recruiter"));

    public static final RegistryObject<EntityType<TornGroundEntity>> TORN_GROUND = AkumaLibMod.REGISTRY.registerEntityType("Torn ground",
            () -> AkumaRegistry.<TornGroundEntity>createProjectileType(TornGroundEntity::new).m_20699_(1.0F, 1.0F).m_20712_("akumalib:torn_ground"));

    public static final RegistryObject<EntityType<ThrownSpearProjectile>> THROWN_SPEAR = AkumaLibMod.REGISTRY.registerEntityType("Thrown spear",
            () -> AkumaRegistry.<ThrownSpearProjectile>createProjectileType(ThrownSpearProjectile::new).m_20699_(0.5F, 0.5F).m_20712_("akumalib:thrown_spear"));

    private AkumaEntities()
    {
    }

    /**
     * Runs when attribute creation fires, by which point MARINE_RECRUITER.get() must already
     * resolve or it throws. Only the recruiter receives an entry here.
     */
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event)
    {
        event.put(MARINE_RECRUITER.get(), TraderEntity.createAttributes().m_22265_());
    }
}
