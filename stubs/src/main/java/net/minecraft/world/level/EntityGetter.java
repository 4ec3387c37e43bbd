// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.EntityGetter: entity queries by box, class and predicate.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter);

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    List<? extends Player> m_6907_();

    @Nullable
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (id.equals(p.m_20148_())) return p;
        return null;
    }

    /** getNearestPlayer(x, y, z, distance, creativePlayers): the nearest non-spectator (and, if creativePlayers, non-creative) player within distance (negative = any) */
    @Nullable
    default Player m_45924_(double x, double y, double z, double distance, boolean creativePlayers) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_5833_() || (creativePlayers && p.m_7500_())) continue;
            double d = p.m_20275_(x, y, z);
            if ((distance < 0 || d < distance * distance) && d < bestSq) { best = p; bestSq = d; }
        }
        return best;
    }

    /** hasNearbyAlivePlayer(x, y, z, distance): a living non-spectator player within distance */
    default boolean m_45914_(double x, double y, double z, double distance) {
        for (Player p : m_6907_()) {
            if (!p.m_5833_() && p.m_6084_() && p.m_20275_(x, y, z) < distance * distance) return true;
        }
        return false;
    }

    /** Nearest player to the entity within distance (negative distance = any). */
    @Nullable
    default Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double ex = p.m_20185_() - from.m_20185_(), ey = p.m_20186_() - from.m_20186_(), ez = p.m_20189_() - from.m_20189_();
            double d = ex * ex + ey * ey + ez * ez;
            if ((distance < 0 || d < distance * distance) && d < bestSq) { best = p; bestSq = d; }
        }
        return best;
    }
}
