package com.garrezo.akumalib.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Raises a row of panel entities on the ground in front of an entity, scaled with its body size.
 */
public final class PanelWalls {
    /**
     * The widest a scaled row of panels may get.
     */
    public static final double MAX_WIDTH = 48.0D;

    private PanelWalls() {
    }

    public static float size(final LivingEntity mage) {
        return AkumaSpawnSize.body(mage, ability(mage));
    }

    private static @Nullable IAbility ability(final LivingEntity mage) {
        return AbilityContext.user() == mage ? AbilityContext.ability() : null;
    }

    /**
     * @param width        the number of panels across
     * @param forward      how far in front of the entity the row stands
     * @param searchHeight how far up and down ground is looked for
     * @param height       the panel height, used to look for living entities in the way
     * @return the middle of the row, or null if no panel was raised
     */
    @Nullable
    public static BlockPos raise(final ServerLevel level, final LivingEntity mage, final int width, final int forward, final int searchHeight, final int height, final Panel panel) {
        final Direction facing = mage.m_6350_();
        final Direction side = facing.m_122427_();
        final BlockPos center = mage.m_20183_().m_5484_(facing, forward);
        // The body size, kept from making the row wider than MAX_WIDTH.
        final float scale = Math.min(size(mage), Math.max(1.0F, (float) (PanelWalls.MAX_WIDTH / (width / 2 * 2 + 1))));
        // When scaled, the row is placed in world units rather than in blocks.
        final Vec3 front = scale == 1.0F ? null : mage.m_20182_().m_82549_(Vec3.m_82528_(facing.m_122436_()).m_82490_(forward * scale));

        int raised = 0;
        // Integer halves make even widths one panel wider; width 4 runs from -2 to 2, five panels.
        for (int offset = -width / 2; offset <= width / 2; offset++) {
            final Vec3 column = front == null ? null : front.m_82549_(Vec3.m_82528_(side.m_122436_()).m_82490_(offset * scale));
            final BlockPos above = column == null ? center.m_5484_(side, offset) : BlockPos.m_274446_(column);
            // The search range grows with the scale, rounded up.
            final BlockPos floor = PanelWalls.ground(level, above, column == null ? searchHeight : Mth.m_14167_(searchHeight * scale));

            if (floor == null) {
                continue;
            }

            if (column == null) {
                // No panel where a living entity stands.
                final AABB zone = new AABB(floor, floor.m_7918_(1, height, 1)).m_82406_(0.05D);
                if (!level.m_45976_(LivingEntity.class, zone).isEmpty()) {
                    continue;
                }

                level.m_7967_(panel.at(floor, facing));
            } else {
                final double half = scale * 0.5D;
                // The box covers the scaled panel's footprint and height, grown slightly so
                // touching entities also block it.
                final AABB zone = new AABB(column.f_82479_ - half, floor.m_123342_(), column.f_82481_ - half, column.f_82479_ + half, floor.m_123342_() + height * scale, column.f_82481_ + half).m_82406_(0.05D);
                if (!AbilityContext.fixed(() -> level.m_45976_(LivingEntity.class, zone)).isEmpty()) {
                    continue;
                }

                final Entity head = panel.at(floor, facing);
                head.m_6034_(column.f_82479_, head.m_20186_(), column.f_82481_);
                level.m_7967_(AkumaSpawnSize.bodySized(head, mage, ability(mage), scale));
            }
            raised++;
        }

        // Null tells callers nothing was raised, for example when no ground was found in any
        // column.
        if (raised == 0) {
            return null;
        }

        // The scaled middle is where the body-sized row was placed, not the block grid center.
        return front == null ? center : BlockPos.m_274446_(front);
    }

    // The first position from the top that is free with a solid block below it.
    private static @Nullable BlockPos ground(final ServerLevel level, final BlockPos column, final int searchHeight) {
        // Searched from the top down, so the highest standing spot in range wins.
        for (int dy = searchHeight; dy >= -searchHeight; dy--) {
            final BlockPos feet = column.m_6630_(dy);
            final BlockPos below = feet.m_7495_();

            if (level.m_8055_(feet).m_60812_(level, feet).m_83281_() && !level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                return feet;
            }
        }
        return null;
    }

    @FunctionalInterface
    public interface Panel {
        /**
         * Creates the panel standing on the given ground position, facing the given direction.
         */
        Entity at(final BlockPos ground, final Direction facing);
    }
}
