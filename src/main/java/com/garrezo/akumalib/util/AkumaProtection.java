package com.garrezo.akumalib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * Checks against protected areas and griefing rules for ability use and block changes.
 */
public final class AkumaProtection {

    private AkumaProtection() {
    }

    public static boolean canUseAbilityAt(Entity entity, AbilityCore<?> core) {
        return canUseAbilityAt(entity.m_9236_(), entity.m_20183_(), core);
    }

    public static boolean canUseAbilityAt(Level level, BlockPos pos, AbilityCore<?> core) {
        // Off the server, such as on a client level, nothing is refused here; the server makes the
        // real check.
        if (!(level instanceof ServerLevel serverLevel)) {
            return true;
        }
        // A position outside every protected area allows any ability.
        return ProtectedAreasData.get(serverLevel).getProtectedArea(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())
                .map(area -> area.canUseAbility(core)).orElse(true);
    }

    /**
     * Whether the entity may change blocks at the position: it must be allowed to grief, and the position must allow
     * block changes.
     */
    public static boolean canAlterBlocksAt(Entity entity, BlockPos pos) {
        // The mob-griefing check goes first, so the area lookup is skipped when griefing is off
        // for this entity.
        return NuWorld.canMobGrief(entity) && canAlterBlocksAt(entity.m_9236_(), pos);
    }

    /**
     * Whether the entity may break blocks at the position: {@link NpcGriefing} must not refuse it, and
     * {@link #canAlterBlocksAt(Entity, BlockPos)} must allow it.
     */
    public static boolean canBreakBlocksAt(Entity entity, BlockPos pos) {
        return !NpcGriefing.refuses(entity, entity.m_9236_()) && canAlterBlocksAt(entity, pos);
    }

    public static boolean canAlterBlocksAt(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return true;
        }
        // Turning ability griefing off in the server config stops every block change, except in
        // challenge dimensions.
        if (!ServerConfig.isAbilityGriefingEnabled() && !NuWorld.isChallengeDimension(level)) {
            return false;
        }
        // Outside every protected area, blocks may be changed.
        return ProtectedAreasData.get(serverLevel).getProtectedArea(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())
                .map(ProtectedArea::canDestroyBlocks).orElse(true);
    }
}
