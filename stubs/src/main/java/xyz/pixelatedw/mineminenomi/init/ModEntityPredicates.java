// Stand-in for the base mod's ModEntityPredicates: the enemy-faction test, read from the entity stats.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class ModEntityPredicates {
    /**
     * Living entities whose faction is set and differs from the caster's set faction; a caster or target
     * without a faction has no enemies.
     */
    public static Predicate<Entity> getEnemyFactions(LivingEntity caster) {
        Optional<Faction> own = EntityStatsCapability.get(caster).flatMap(IEntityStats::getFaction);
        return target -> {
            if (own.isEmpty() || !(target instanceof LivingEntity living) || target == caster) {
                return false;
            }
            Optional<Faction> theirs = EntityStatsCapability.get(living).flatMap(IEntityStats::getFaction);
            return theirs.isPresent() && !theirs.get().getRegistryName().equals(own.get().getRegistryName());
        };
    }
}
