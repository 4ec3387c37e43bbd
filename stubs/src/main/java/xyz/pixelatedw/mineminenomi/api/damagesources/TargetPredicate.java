// Stand-in for the base mod's TargetPredicate: which targets an attack may touch; here a plain predicate that accepts all unless told otherwise.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.function.BiPredicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class TargetPredicate {
    /** Accepts every target. */
    public static final TargetPredicate EVERYTHING = new TargetPredicate();

    private BiPredicate<LivingEntity, Entity> test = (entity, target) -> true;

    /** Only targets allied to the user (here: on its team), never the user itself. */
    public TargetPredicate testFriendlyFaction() {
        this.test = this.test.and((entity, target) -> target != entity && entity.m_7307_(target));
        return this;
    }

    /** Only targets not allied to the user (here: not on its team), never the user itself. */
    public TargetPredicate testEnemyFaction() {
        this.test = this.test.and((entity, target) -> target != entity && !entity.m_7307_(target));
        return this;
    }

    public boolean test(LivingEntity entity, Entity target) {
        return this.test.test(entity, target);
    }
}
