// Stand-in for the base mod's GoalHelper: finds the living entities near an entity that pass a test (no line-of-sight check here).
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class GoalHelper {
    public static List<LivingEntity> getNearbyVisibleEntities(LivingEntity entity, double range, Predicate<Entity> check) {
        return entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(range), e -> e != entity && check.test(e));
    }
    /** Whether the mob has a target that is still alive. */
    public static boolean hasAliveTarget(net.minecraft.world.entity.Mob mob) {
        return mob.m_5448_() != null && mob.m_5448_().m_6084_();
    }

    /** Whether the entity has a line of sight to the target. */
    public static boolean canSee(LivingEntity entity, @javax.annotation.Nullable Entity target) {
        return target != null && entity.m_142582_(target);
    }

    /** Turns the mob's look at the entity. */
    public static void lookAtEntity(net.minecraft.world.entity.Mob mob, @javax.annotation.Nullable Entity target) {
        if (target != null) mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    /** Whether the mob may move: alive and not a passenger. */
    public static boolean canMove(net.minecraft.world.entity.Mob mob) {
        return mob.m_6084_() && !mob.m_20159_();
    }
}
