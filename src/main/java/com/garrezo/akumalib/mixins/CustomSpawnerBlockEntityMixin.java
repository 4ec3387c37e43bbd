/*
 * Redirects the placement call in CustomSpawnerBlockEntity's static tick, so each spawned entity's
 * position goes through StructureSpawnerPlacement.place. That method receives the level, the
 * entity, the spawner's position and the block containing the proposed point.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.StructureSpawnerPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.blocks.blockentity.CustomSpawnerBlockEntity;

// When enabled, spawned entities are moved to a position chosen by StructureSpawnerPlacement.
@Mixin(CustomSpawnerBlockEntity.class)
public class CustomSpawnerBlockEntityMixin {

    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;moveTo(DDDFF)V", remap = true), remap = false)
    private static void akumalib$placeWhereItFits(LivingEntity entity, double x, double y, double z, float yaw, float pitch,
            Level level, BlockPos pos, BlockState state, CustomSpawnerBlockEntity spawner) {
        // When placement is disabled, the original call is repeated with the same coordinates, yaw
        // and pitch.
        if (!StructureSpawnerPlacement.enabled()) {
            entity.m_7678_(x, y, z, yaw, pitch);
            return;
        }
        BlockPos at = StructureSpawnerPlacement.place(level, entity, pos, BlockPos.m_274561_(x, y, z));
        // The returned block position gets 0.5 added to its first and third components, with the
        // middle component unchanged. Yaw and pitch pass through.
        entity.m_7678_(at.m_123341_() + 0.5D, at.m_123342_(), at.m_123343_() + 0.5D, yaw, pitch);
    }
}
