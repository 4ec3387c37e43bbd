package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.common.TemporaryBlocks;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;

/**
 * Helpers for laying temporary blocks on the ground beneath a position, and for giving nearby entities a short effect.
 */
public final class GroundLayers
{
    /**
     * The protection rule for the blocks laid here: the air and foliage defaults plus one extra approved tag, bypassing the
     * grief flag.
     */
    public static final BlockProtectionRule RULE = new BlockProtectionRule.Builder(DefaultProtectionRules.AIR_FOLIAGE)
            .addApprovedTags(BlockTags.f_278394_).setBypassGriefFlag().build();

    /**
     * Not meant to be instantiated; every member is static.
     */
    private GroundLayers() {}

    /** Whether a block can be replaced by a laid one — air, or a replaceable block with no fluid that is neither tagged nor a double plant. */
    public static boolean givesWay(BlockState state)
    {
        return state.m_60795_() || (state.m_247087_() && state.m_60819_().m_76178_() && !state.m_204336_(BlockTags.f_13076_) && !(state.m_60734_() instanceof DoublePlantBlock));
    }

    /**
     * Lays one block in the column at a position, searching from {@code up} blocks above down to {@code down} blocks below,
     * with both reaches grown by the caster's size. Stops without laying if it meets the very block it would lay. Returns
     * whether it laid the block; a claim that does not allow it, or a refused placement, leaves the spot as it is.
     */
    public static boolean layOn(TemporaryBlocks.Group group, LivingEntity entity, ServerLevel level, BlockPos pos, BlockState state, int up, int down)
    {
        // Both reaches are grown before the search, so a caster with a larger size factor scans a
        // taller column. With a factor of 2, up 1 and down 3 become 2 and 6.
        return layOnSized(group, entity, level, pos, state, sized(up), sized(down));
    }

    /** Grows a reach by the current size factor, unless the factor is at most 1 or the reach is already sized. */
    private static int sized(int reach)
    {
        float factor = AbilityContext.factor();
        // Math.round keeps a grown reach whole. A reach of 3 at factor 1.5 gives 4.5, which rounds
        // to 5. The sizedAlready check stops a reach from being grown twice when it passes through
        // here again.
        return factor <= 1.0F || AbilityContext.sizedAlready(reach) ? reach : Math.round(reach * factor);
    }

    /** {@link #layOn}, with reaches that are used as given. */
    public static boolean layOnSized(TemporaryBlocks.Group group, LivingEntity entity, ServerLevel level, BlockPos pos, BlockState state, int up, int down)
    {
        // The scan runs top down from pos+up to pos-down inclusive, so the highest fitting spot
        // wins. When up is less than -down the loop never runs and nothing is laid.
        for (int dy = up; dy >= -down; dy--)
        {
            BlockPos spot = pos.m_6630_(dy);
            BlockState at = level.m_8055_(spot);
            // the very block wanted there already — solid or liquid alike — means nothing to lay.  Keyed on the block
            // rather than solidity, because a liquid the ability itself placed is not solid, yet finding it is still
            // nothing to lay.
            if (at.m_60713_(state.m_60734_()))
            {
                // This returns straight away without looking further down, so a column that
                // already holds the block is never laid on twice.
                return false;
            }
            // the first spot where the block can stand and the current block gives way is the one laid on
            if (state.m_60710_(level, spot) && GroundLayers.givesWay(at))
            {
                // stands down where a claim does not allow it, otherwise the laying is guarded by the rule
                return ClaimEvents.allowed(entity, spot, state) && group.lay(entity, spot, state, RULE);
            }
        }
        // Reached when no spot in the column both supports the block and gives way.
        return false;
    }

    /** Gives every living entity around a point that is alive and passes the predicate a short, hidden effect. */
    public static void spareAround(ServerLevel level, Vec3 center, double radius, MobEffect effect, Predicate<LivingEntity> own)
    {
        // The box starts as a point at the centre and is grown by the radius on every axis. It is
        // therefore a cube of side 2*radius, not a sphere, so corners reach further than radius.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(radius), e -> e.m_6084_() && own.test(e)))
        {
            // The effect lasts 15 ticks at amplifier 0, with no particles and no icon, so each
            // call only covers a brief window. Calling again every tick keeps it going.
            entity.m_7292_(new MobEffectInstance(effect, 15, 0, false, false, false));
        }
    }
}
