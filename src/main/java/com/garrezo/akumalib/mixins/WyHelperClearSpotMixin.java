package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

/**
 * Finds a clear position that fits an entity larger than a player, searching outward from the
 * given position towards the entity.
 */
@Mixin(value = WyHelper.class, remap = false)
public abstract class WyHelperClearSpotMixin
{

    @Inject(method = "getClearPositionForPlayer", at = @At("HEAD"), cancellable = true)
    private static void akumalib$clearForTheBody(LivingEntity entity, BlockPos origin,
            CallbackInfoReturnable<BlockPos> cir)
    {
        // Entities that do not follow the size rules keep the original search.
        if (!AkumaSize.follows(entity))
            return;

        float width = entity.m_20205_();
        float height = entity.m_20206_();

        /*
         * Player-sized entities keep the original search.
         */
        if (width <= 0.601F && height <= 1.801F)
            return;

        // The entity's largest dimension, rounded up, bounds both the outward and the upward
        // search; for example a 2.4 by 3.2 body gives 4.
        int needed = Mth.m_14167_(Math.max(width, height));

        Vec3 start = Vec3.m_82512_(origin);
        Vec3 outward = entity.m_20182_().m_82546_(start);
        // When the entity stands at the origin the direction is zero and cannot be normalised, so
        // the search then stays on the origin column.
        Vec3 away = outward.m_82556_() < 1.0E-6D ? Vec3.f_82478_ : outward.m_82541_();

        /*
         * Steps from the origin towards the entity, up to twice the entity's size.
         */
        for (int out = 0; out <= needed * 2; out++)
        {
            // Steps of one block along the direction; floor rounding can give the same block on
            // consecutive steps.
            BlockPos ring = BlockPos.m_274446_(start.m_82549_(away.m_82490_(out)));

            /*
             * From the feet up, trying each height until the entity's box fits without collision.
             */
            for (int up = 0; up <= needed; up++)
            {
                BlockPos pos = ring.m_6630_(up);

                // Tests the entity's box for its current pose, moved to the candidate block's
                // corner, against collisions with the world.
                if (entity.m_9236_().m_45756_(entity, entity.m_6972_(entity.m_20089_())
                        .m_20393_(new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()))))
                {
                    cir.setReturnValue(pos);
                    return;
                }
            }
        }

        // Null when nothing fits within the searched range, and the original search is skipped in
        // that case too.
        cir.setReturnValue(null);
    }
}
