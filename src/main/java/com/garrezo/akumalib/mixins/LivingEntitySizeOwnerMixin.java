/*
 * At the end of every LivingEntity constructor, the entity's attribute map, cast to SizeOwner, is
 * handed the entity through akumalib$own.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeOwner;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells each living entity's attribute map which entity owns it.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntitySizeOwnerMixin {

    /**
     * RETURN runs after the constructor body has built the attribute map, so getAttributes is
     * usable here. The cast needs SizeOwner to be mixed into the map's class, or it throws.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void akumalib$ownAttributes(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        ((SizeOwner) entity.m_21204_()).akumalib$own(entity);
    }
}
