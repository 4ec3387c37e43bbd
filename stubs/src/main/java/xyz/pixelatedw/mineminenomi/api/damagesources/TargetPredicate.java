// Stand-in for the base mod's TargetPredicate: which targets an attack may touch; here a plain predicate that accepts all unless told otherwise.
// An enemy is one FactionHelper calls an enemy faction, or, when the two do not both stand in a faction, one not on the user's team;
// a friend is any other target but the user itself.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.function.BiPredicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public class TargetPredicate {
    /** Accepts every target. */
    public static final TargetPredicate EVERYTHING = new TargetPredicate();

    private BiPredicate<LivingEntity, Entity> test = (entity, target) -> true;

    /** Only targets allied to the user (not its enemies), never the user itself. */
    public TargetPredicate testFriendlyFaction() {
        this.test = this.test.and((entity, target) -> target != entity && !isEnemy(entity, target));
        return this;
    }

    /** Only the user's enemies, never the user itself. */
    public TargetPredicate testEnemyFaction() {
        this.test = this.test.and((entity, target) -> target != entity && isEnemy(entity, target));
        return this;
    }

    private static boolean isEnemy(LivingEntity entity, Entity target) {
        if (target instanceof LivingEntity living && FactionHelper.isEnemyFactions(entity, living)) return true;
        boolean bothInFactions = target instanceof LivingEntity living && hasFaction(entity) && hasFaction(living);
        return !bothInFactions && !entity.m_7307_(target);
    }

    private static boolean hasFaction(LivingEntity entity) {
        return EntityStatsCapability.get(entity).flatMap(stats -> stats.getFaction()).isPresent();
    }

    public boolean test(LivingEntity entity, Entity target) {
        return this.test.test(entity, target);
    }
}
