package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.BlockShapeSize;
import com.garrezo.akumalib.util.GroundLayers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Block shapes around a point or along a heading: a disc, a ball and a strip, each scaled by the
 * caster's reach.
 *
 * <p>Every shape is returned as cells, never laid: the caller decides what gets placed, this
 * decides where.</p>
 */
public final class AkumaShapes {

    private AkumaShapes() {
    }

    /**
     * A flat disc of cells around {@code pos}, one layer deep, its radius scaled by the caster's
     * reach and capped.
     */
    public static List<BlockPos> disc(@Nullable LivingEntity entity, @Nullable IAbility ability,
            BlockPos pos, double radius) {
        // Radius is scaled by the caster's reach, then held to the cap of 48 that capped applies.
        double reach = capped(radius, AkumaSize.reach(entity, ability, radius));
        int cells = Mth.m_14165_(reach);
        List<BlockPos> result = new ArrayList<>();
        for (int x = -cells; x <= cells; x++)
            for (int z = -cells; z <= cells; z++) {
                // The +1 lets edge cells in, which rounds off the outline. With reach 2, the cell
                // (2,1) has 5 ≤ 5 and is kept.
                if (x * x + z * z > reach * reach + 1)
                    continue;
                result.add(pos.m_7918_(x, 0, z));
            }
        return result;
    }

    /**
     * Every cell within {@code radius} of {@code pos}, edge blocks included, scaled as
     * {@link #disc} scales.
     */
    public static List<BlockPos> ball(@Nullable LivingEntity entity, @Nullable IAbility ability,
            BlockPos pos, double radius) {
        double reach = capped(radius, AkumaSize.reach(entity, ability, radius));
        int cells = Mth.m_14165_(reach);
        List<BlockPos> result = new ArrayList<>();
        for (int x = -cells; x <= cells; x++)
            for (int y = -cells; y <= cells; y++)
                for (int z = -cells; z <= cells; z++) {
                    // The same +1 slack as in disc, applied in three dimensions.
                    if (x * x + y * y + z * z > reach * reach + 1)
                        continue;
                    result.add(pos.m_7918_(x, y, z));
                }
        return result;
    }

    /**
     * A flat strip of cells starting at {@code from}: for each half-block step up to
     * {@code reachForward} along the horizontal part of the direction {@code to}, every cell within
     * {@code reachSide} of the centre line, both distances scaled by reach. A direction with no
     * horizontal part runs along +Z.
     */
    public static List<BlockPos> strip(@Nullable LivingEntity entity, @Nullable IAbility ability,
            Vec3 from, Vec3 to, double reachSide, double reachForward) {
        Vec3 horizontal = to.m_82542_(1, 0, 1);
        // If there is almost no horizontal component, +Z is used, so normalising never divides by
        // zero.
        Vec3 forward = horizontal.m_82556_() > 1.0E-6 ? horizontal.m_82541_() : new Vec3(0, 0, 1);
        // Rotating forward 90° in the horizontal plane gives the sideways axis for the strip's
        // width.
        Vec3 side = new Vec3(-forward.f_82481_, 0, forward.f_82479_);

        // both distances are scaled by the caster's reach factor
        double width = length(entity, ability, reachSide);
        double length = length(entity, ability, reachForward);

        // The half-block steps land in the same block more than once. The LinkedHashSet drops
        // those repeats and keeps the order of the walk from the start outward.
        Set<BlockPos> seen = new LinkedHashSet<>();
        for (double step = 0; step <= length; step += 0.5)
            for (double along = -width; along <= width; along += 0.5)
                seen.add(BlockPos.m_274446_(from.m_82549_(forward.m_82490_(step)).m_82549_(side.m_82490_(along))));
        return new ArrayList<>(seen);
    }

    /**
     * Lays {@code state} on each cell of a {@link #disc} through {@link GroundLayers#layOnSized} and
     * {@code group}, with {@code down} and {@code up} scaled by reach first.
     *
     * @return how many cells took the block
     */
    public static int layDisc(TemporaryBlocks.Group group, LivingEntity entity, @Nullable IAbility ability,
            ServerLevel level, BlockPos pos, double radius, BlockState state, int down, int up) {
        // The vertical extents are scaled by reach and then rounded up, so any fraction grows to a
        // whole block.
        int reachUp = Mth.m_14165_(length(entity, ability, up));
        int reach = Mth.m_14165_(length(entity, ability, down));

        int cells = 0;
        for (BlockPos cell : AkumaShapes.disc(entity, ability, pos, radius))
            if (GroundLayers.layOnSized(group, entity, level, cell, state, reachUp, reach))
                cells++;
        return cells;
    }

    /**
     * Scales a distance by the caster's reach factor, capped like the shapes, unless there is no
     * caster or the distance was already sized.
     */
    private static double length(@Nullable LivingEntity entity, @Nullable IAbility ability, double reach) {
        // Without an entity, or for a distance that is already sized, the value passes through
        // unchanged, so it is never scaled twice.
        if (entity != null && !AbilityContext.sizedAlready(reach))
            reach = capped(reach, reach * AkumaSize.factor(entity, ability, AkumaSize.Family.REACH));
        return reach;
    }

    /**
     * One ceiling for every shape here: a distance asked below 48 may grow with reach but no
     * further than 48; a distance asked at 48 or more stays as asked.
     */
    private static double capped(double asked, double reach) {
        // The same cap holds for every shape, both in reach-scaled lengths and in disc or ball
        // radii.
        return asked >= BlockShapeSize.CAP ? asked : Math.min(reach, BlockShapeSize.CAP);
    }
}
