package com.garrezo.akumalib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

/**
 * Breaks soft blocks in a sized attack's way, leaving the floor under the user alone.
 */
public final class Smash
{
    private static final BlockProtectionRule ANYTHING = new BlockProtectionRule.Builder().setEverythingFlag().build();

    private Smash()
    {
    }

    /**
     * Breaks pos if it is no harder than maxHardness, holds no fluid or block entity and is not
     * floor under the user. Returns whether it broke.
     */
    public static boolean through(LivingEntity entity, ServerLevel level, BlockPos pos, float maxHardness)
    {
        BlockState state = level.m_8055_(pos);
        float hardness = state.m_60800_(level, pos);

        // Skips air, blocks holding fluid, unbreakable blocks (negative hardness) and anything
        // harder than the limit.
        if (state.m_60795_() || !state.m_60819_().m_76178_() || hardness < 0 || hardness > maxHardness)
        {
            return false;
        }

        // Block entities are left alone so their contents are not lost; floor is kept so the user
        // does not fall through it.
        if (state.m_155947_() || isFloor(entity, level, pos, state))
        {
            return false;
        }

        // Goes through the mod's protection check with a rule that lets any block be broken;
        // returns false when that check refuses.
        if (!NuWorld.setBlockState(entity, pos, Blocks.f_50016_.m_49966_(), 3, ANYTHING)) // cause an update and block update, to notify clients
        {
            return false;
        }

        // Event 2001 plays the break particles and sound for the state's id.
        level.m_46796_(2001, pos, Block.m_49956_(state)); // Makes the block break animation/sound

        return true;
    }

    /**
     * Anything whose collision shape tops out at or below the user's feet is floor, not a wall.
     */
    private static boolean isFloor(LivingEntity entity, ServerLevel level, BlockPos pos, BlockState state)
    {
        VoxelShape shape = state.m_60812_(level, pos);
        // The 0.01 margin lets a block whose top sits at the feet still count as floor despite
        // float error; an empty shape is never floor.
        return !shape.m_83281_() && pos.m_123342_() + shape.m_83297_(Direction.Axis.Y) <= entity.m_20186_() + 0.01;
    }
}
