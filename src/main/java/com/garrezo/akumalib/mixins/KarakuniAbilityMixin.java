/*
 * Replaces the nearby-block lookup in Karakuni's continuity event. With BaseModFixes.worldWork
 * off, the original call runs with the original radius. With it on, the radius goes through
 * BlockScan.sized, BlockScan.mayHold pre-checks the cube for fire, and the filtered search runs
 * inside BlockScan.manSize.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.BlockScan;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.abilities.gasu.KarakuniAbility;
import xyz.pixelatedw.mineminenomi.api.WyHelper;

/** With the world work fix on, Karakuni's nearby block search only collects fire blocks in the
 *  sized range, and skips the search when the area cannot hold any.
 */
@Mixin(value = KarakuniAbility.class, remap = false)
public abstract class KarakuniAbilityMixin {

    /**
     * The test compares only the block, so every state of that block passes whatever its
     * properties.
     */
    @Unique
    private static final Predicate<BlockState> FIRE = state -> state.m_60734_() == Blocks.f_50083_;

    @Redirect(method = "duringContinuityEvent", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/WyHelper;getNearbyBlocks(Lnet/minecraft/world/entity/Entity;I)Ljava/util/List;"))
    private List<BlockPos> akumalib$onlyTheFire(Entity entity, int transformRadius) {
        if (!BaseModFixes.worldWork) {
            return WyHelper.getNearbyBlocks(entity, transformRadius);
        }

        int range = BlockScan.sized(transformRadius);
        // The origin is read once, so the pre-check and the search cover the same cube.
        BlockPos origin = entity.m_20183_();

        if (!BlockScan.mayHold(entity.m_9236_(), origin, range, range, range, FIRE)) {
            // When the area cannot hold fire, an empty immutable list is returned and the full
            // scan is skipped.
            return List.of();
        }
        return BlockScan.manSize(() -> WyHelper.getNearbyBlocks(origin, entity.m_9236_(), range, range, range, FIRE));
    }

}
