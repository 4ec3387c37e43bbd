package com.garrezo.akumalib.api.common;

import java.awt.Color;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * AkumaLib block overlay management.
 * Handles block highlighting for domains and other zone-based effects.
 */
public class BlockOverlayManager {
    /**
     * A concurrent map, so render-side reads can happen while the zones are being changed.
     */
    private static final Map<UUID, ZoneOverlayData> ZONES = new ConcurrentHashMap<>();

    /**
     * Add a zone overlay in the world (client-side only)
     */
    @OnlyIn(Dist.CLIENT)
    public static void addZone(UUID zoneId, BlockPos center, float radius, int argb) {
        ZONES.put(zoneId, new ZoneOverlayData(zoneId, center, radius, argb));
    }

    /**
     * Remove a zone overlay
     */
    public static void removeZone(UUID zoneId) {
        ZONES.remove(zoneId);
    }

    /**
     * Clear all zones
     */
    public static void clearAllZones() {
        ZONES.clear();
    }

    /**
     * Get all active zones (for rendering)
     */
    public static Collection<ZoneOverlayData> getAllZones() {
        // This is a live view: zones added or removed later show up in it.
        return ZONES.values();
    }

    /**
     * Check if a block state should render an overlay
     * Returns true if the block is not air, holds no fluid and has a non-empty shape
     */
    public static boolean isSolidForOverlay(BlockState blockState) {
        // Must not be air
        if (blockState.m_60795_()) return false;

        // Must not have fluid
        if (!blockState.m_60819_().m_76178_()) return false;

        // Any non-empty shape counts
        try {
            // The shape is queried with no level at the origin. Blocks whose shape depends on the
            // level may throw here, and those count as solid.
            VoxelShape shape = blockState.m_60808_(null, BlockPos.f_121853_);
            return !shape.m_83281_();
        } catch (Exception e) {
            // If we can't check (e.g., no level context), allow by default
            return true;
        }
    }

    /**
     * Check if a block state should render an overlay, with level context
     * Returns true if the block is not air, holds no fluid and has a non-empty shape
     * Works with level context for more accurate checking
     */
    public static boolean isSolidForOverlay(BlockState blockState, BlockGetter level, BlockPos pos) {
        // Must not be air
        if (blockState.m_60795_()) return false;

        // Must not have fluid
        if (!blockState.m_60819_().m_76178_()) return false;

        // Any non-empty shape counts, checked with level context
        try {
            // Blocks whose shape query throws are still treated as solid, just as in the overload
            // without level context.
            VoxelShape shape = blockState.m_60808_(level, pos);
            return !shape.m_83281_();
        } catch (Exception e) {
            // If we can't check, allow by default
            return true;
        }
    }

    /**
     * Check if a block state is a full solid opaque block for culling purposes.
     * Returns true only for blocks that are solid, opaque, and occlude faces.
     * This is used for block culling - decorative blocks like torches, carpets
     * should NOT be culled even if they appear solid in shape calculations.
     *
     * Returns false if the check fails (fail-safe = don't cull).
     */
    public static boolean isFullSolidForCulling(BlockState blockState) {
        // Must not be air
        if (blockState.m_60795_()) return false;

        // Must not have fluid
        if (!blockState.m_60819_().m_76178_()) return false;

        // Here a failure returns false, the reverse of the overlay check, so a block is culled
        // only when the check positively says so.
        try {
            // Must be a full cube for culling - no decorative blocks like carpets,
            // wall blocks, etc even if they have collision
            return blockState.m_60804_(null, BlockPos.f_121853_);
        } catch (Exception e) {
            // If we can't determine, don't cull (fail-safe: keep rendering)
            return false;
        }
    }

    /**
     * Check if a block state is a full solid opaque block for culling purposes with level context.
     * Returns true only for blocks that are solid, opaque, and occlude faces.
     * This is used for block culling - decorative forms like torches, carpets
     * should NOT be culled even if they appear solid in shape calculations.
     *
     * @param blockState The block state to check
     * @param level The level context (for accurate occlusion testing)
     * @param pos The block position
     * @return true if block should be culled
     */
    public static boolean isFullSolidForCulling(BlockState blockState, BlockGetter level, BlockPos pos) {
        // Must not be air
        if (blockState.m_60795_()) return false;

        // Must not have fluid
        if (!blockState.m_60819_().m_76178_()) return false;

        try {
            // Use level-aware occlusion test for accurate culling decision
            return blockState.m_60804_(level, pos);
        } catch (Exception e) {
            // If we can't determine, don't cull (fail-safe: keep rendering)
            return false;
        }
    }

    /**
     * Data class for zone-based overlay rendering
     */
    public static class ZoneOverlayData {
        public final UUID zoneId;
        public final BlockPos center;
        public final float radius;
        public final float radiusSq;
        public final int argb;

        public final float colorR;
        public final float colorG;
        public final float colorB;
        public final float colorA;

        public ZoneOverlayData(UUID zoneId, BlockPos center, float radius, int argb) {
            this.zoneId = zoneId;
            // The stored centre is immutable, so a mutable position the caller passes in cannot
            // move the zone.
            this.center = center.m_7949_();
            this.radius = radius;
            // Contains compares squared distances, and this squared radius is worked out once
            // here. A zone of radius 3 holds cells up to 9 away in squared distance.
            this.radiusSq = radius * radius;
            this.argb = argb;

            // Pre-convert ARGB to RGBA floats for efficient rendering
            Color color = new Color(argb, true);
            this.colorR = color.getRed() / 255f;
            this.colorG = color.getGreen() / 255f;
            this.colorB = color.getBlue() / 255f;
            this.colorA = color.getAlpha() / 255f;
        }

        /**
         * Check if a block position is within this zone
         */
        public boolean contains(BlockPos pos) {
            double dx = pos.m_123341_() - center.m_123341_();
            double dy = pos.m_123342_() - center.m_123342_();
            double dz = pos.m_123343_() - center.m_123343_();
            return (dx * dx + dy * dy + dz * dz) <= radiusSq;
        }
    }
}
