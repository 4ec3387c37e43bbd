package com.garrezo.akumalib.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.LogiaBlockBypassingAbility;

/**
 * Visual clips by a living entity pass through blocks it is allowed to go through:
 * when both the clipped block and the block at the entity's eyes are passable for it,
 * the block's shape is reported as empty.
 */
@Mixin(ClipContext.class)
public abstract class ClipContextMixin {

    /**
     * Only VISUAL clips are changed; collider, outline and fluid clips keep their real shapes.
     */
    @Shadow @Final private ClipContext.Block f_45684_; // block: which shape is asked for
    @Shadow @Final private CollisionContext f_45686_;  // collision context of the clip

    @Inject(method = "getBlockShape", at = @At("HEAD"), cancellable = true)
    private void akumalib$throughPassableBlocks(BlockState state, BlockGetter level,
            BlockPos pos, CallbackInfoReturnable<VoxelShape> cir) {
        // Checked first so that clips without an entity context never reach the bypass checks.
        if (f_45684_ != ClipContext.Block.VISUAL
                || !(f_45686_ instanceof EntityCollisionContext entityCtx)) {
            return; // only visual clips made by an entity
        }
        if (!(entityCtx.m_193113_() instanceof LivingEntity self)) {
            return; // only living entities can bypass blocks
        }
        // Air is skipped. The block at the eyes must also be passable, so an entity standing
        // outside a passable block cannot see into it from there.
        if (!state.m_60795_()
                && LogiaBlockBypassingAbility.isAllowedToGoThrough(self, state)
                && LogiaBlockBypassingAbility.isAllowedToGoThrough(self, self.m_9236_().m_8055_(BlockPos.m_274446_(self.m_146892_())))) {
            // In every other case the original getBlockShape runs unchanged.
            cir.setReturnValue(Shapes.m_83040_()); // empty shape: the clip passes through
        }
    }

}
