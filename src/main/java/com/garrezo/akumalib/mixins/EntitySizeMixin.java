/*
 * Scales the dimensions that Entity.getDimensions returns for living entities by the factor from
 * SizeScale.get, unless SizeScale.isSuspended holds for that entity.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeScale;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntitySizeMixin {
    @Inject(
            method = "getDimensions",
            at = @At("RETURN"),
            cancellable = true
    )
    private void akumalib$applyCustomSize(Pose pose, CallbackInfoReturnable<EntityDimensions> info) {
        // Entities that are not living keep their original dimensions.
        if ((Object)this instanceof LivingEntity entity) {
            if (SizeScale.isSuspended(entity)) {
                return;
            } else {
                double size;
                // If the size lookup fails, the original dimensions stay in place and the
                // exception does not escape getDimensions.
                try {
                    size = SizeScale.get(entity);
                } catch (Exception e) {
                    return;
                }

                // A factor within 0.001 of 1 counts as unscaled and keeps the original object, so
                // 1.0005 changes nothing. A factor of 1.5 passes (float)1.5 to m_20388_ on the
                // returned dimensions.
                if (Math.abs(size - 1.0) > 0.001) {
                    EntityDimensions original = info.getReturnValue();
                    info.setReturnValue(original.m_20388_((float)size));
                }

            }
        }
    }
}
