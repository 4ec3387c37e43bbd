// Stand-in for the base mod's FactionHelper: whether two entities stand in enemy factions (both have a faction, and not the same one).
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public class FactionHelper {
    public static boolean isEnemyFactions(LivingEntity entity, LivingEntity target) {
        var own = EntityStatsCapability.get(entity).flatMap(stats -> stats.getFaction());
        var other = EntityStatsCapability.get(target).flatMap(stats -> stats.getFaction());
        return own.isPresent() && other.isPresent() && own.get() != other.get();
    }
}
