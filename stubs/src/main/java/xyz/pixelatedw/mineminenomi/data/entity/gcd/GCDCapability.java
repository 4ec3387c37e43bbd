// Stand-in for the base mod's GCDCapability: per-entity global cooldown, counted in game ticks.
package xyz.pixelatedw.mineminenomi.data.entity.gcd;

import java.util.Map;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

public class GCDCapability {
    /** Game time until which each entity is on its global cooldown. */
    private static final Map<LivingEntity, Long> UNTIL = new MapMaker().weakKeys().makeMap();

    public static void startGCD(LivingEntity entity, int ticks) {
        UNTIL.put(entity, entity.m_9236_().m_46467_() + ticks);
    }

    public static boolean isOnGCD(LivingEntity entity) {
        Long until = entity == null ? null : UNTIL.get(entity);
        return until != null && entity.m_9236_() != null && entity.m_9236_().m_46467_() < until;
    }
}
