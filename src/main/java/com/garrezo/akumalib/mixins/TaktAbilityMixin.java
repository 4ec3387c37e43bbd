/*
 * Makes TaktAbility's griefing check depend on NpcGriefing, answering before the original code
 * runs.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.NpcGriefing;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.ope.TaktAbility;

/**
 * For an entity that {@link NpcGriefing} refuses, no position is griefable.
 */
@Mixin(value = TaktAbility.class, remap = false)
public abstract class TaktAbilityMixin {
    /**
     * The handler is static to match isPositionGriefable. Setting a return value cancels the
     * original method.
     */
    @Inject(method = "isPositionGriefable", at = @At("HEAD"), cancellable = true)
    private static void akumalib$noBlockForNpc(LivingEntity entity, CallbackInfoReturnable<Predicate<BlockPos>> returnable) {
        // refuses is given the entity and its level. When it answers false, the original predicate
        // is built and returned unchanged.
        if (NpcGriefing.refuses(entity, entity.m_9236_())) {
            // This predicate rejects every position.
            returnable.setReturnValue(pos -> false);
        }
    }
}
