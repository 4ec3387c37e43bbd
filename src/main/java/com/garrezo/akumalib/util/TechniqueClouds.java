package com.garrezo.akumalib.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * The weather condition of the sky techniques: rain at the user, or a cloud nearby. Clouds are the
 * entities in the technique clouds tag plus any living entity matched by a rule registered through
 * {@link #addCarrier}.
 */
public final class TechniqueClouds {

    /**
     * Resolved against the entity type registry, so data packs decide which types count as clouds.
     */
    public static final TagKey<EntityType<?>> CLOUDS =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "technique_clouds"));

    /** Vertical stretch of the cloud search box relative to its horizontal reach. */
    private static final double HEIGHT = 2.0;

    /** Registered rules for living entities that count as clouds while alive. */
    private static final List<Predicate<LivingEntity>> CARRIERS = new CopyOnWriteArrayList<>();

    private TechniqueClouds() {
    }

    /** Declare an entity that stands in for a cloud. */
    public static void addCarrier(Predicate<LivingEntity> carrier) {
        CARRIERS.add(carrier);
    }

    /** Rain at the user, or a cloud within the ability's reach. */
    public static boolean rainOrCloudNear(LivingEntity user, @Nullable IAbility ability, double range) {
        return inRain(user) || cloudNear(user, ability, range);
    }

    /** Rain at the entity's block position or at the top of its bounding box. */
    public static boolean inRain(LivingEntity entity) {
        Level level = entity.m_9236_();
        // The check runs at both the feet and the head, so a tall entity whose head is in rain
        // counts.
        return level.m_46758_(entity.m_20183_())
                || level.m_46758_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20191_().f_82292_, entity.m_20189_()));
    }

    /** A cloud within the reach-scaled horizontal radius of the user. */
    public static boolean cloudNear(LivingEntity user, @Nullable IAbility ability, double range) {
        double radius = AkumaSize.reach(user, ability, range);
        // The box is twice as tall as it is wide, for example a radius of 5 gives 5 horizontally
        // and 10 up and down.
        AABB box = user.m_20191_().m_82377_(radius, radius * HEIGHT, radius);
        return !user.m_9236_()
                .m_6249_(user, box, e -> isCloud(e) && Math.hypot(e.m_20185_() - user.m_20185_(),
                        e.m_20189_() - user.m_20189_()) <= radius)
                .isEmpty();
    }

    public static boolean isCloud(Entity entity) {
        // Tagged types count whether or not they are alive. Carrier rules apply only to living
        // entities that are alive.
        if (entity.m_6095_().m_204039_(CLOUDS)) {
            return true;
        }
        return entity instanceof LivingEntity living && living.m_6084_()
                && CARRIERS.stream().anyMatch(predicate -> predicate.test(living));
    }
}
