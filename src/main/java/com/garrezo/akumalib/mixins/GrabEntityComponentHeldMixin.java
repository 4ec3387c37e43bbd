/*
 * Adds SizeGrabs.heldOutward for the grabbing user to the movement that the grab component's
 * doTick passes to AbilityHelper.setDeltaMovement. The head injection records doTick's entity in a
 * per-thread slot, and the argument hook reads it back later in the same call.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeGrabs;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.components.GrabEntityComponent;

@Mixin(value = GrabEntityComponent.class, remap = false)
public class GrabEntityComponentHeldMixin {

    /**
     * A ThreadLocal gives doTick calls on different threads their own user; the value is never
     * cleared and is simply overwritten on the next call.
     */
    @Unique
    private static final ThreadLocal<LivingEntity> akumalib$user = new ThreadLocal<>();

    @Inject(method = "doTick", at = @At("HEAD"))
    private void akumalib$keepUser(LivingEntity entity, CallbackInfo callback) {
        akumalib$user.set(entity);
    }

    @ModifyArg(method = "doTick",
            at = @At(value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/helpers/AbilityHelper;setDeltaMovement(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/Vec3;Z)V"),
            index = 1)
    private Vec3 akumalib$holdAtTheEdge(Vec3 motion) {
        LivingEntity user = akumalib$user.get();
        // With no recorded user the motion passes through unchanged; otherwise it is combined with
        // heldOutward through m_82549_.
        return user == null ? motion : motion.m_82549_(SizeGrabs.heldOutward(user));
    }
}
