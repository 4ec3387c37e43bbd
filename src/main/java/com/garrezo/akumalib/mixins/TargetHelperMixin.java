/*
 * Decides, under the combatChecks setting, how getEntitiesAroundCircle reads its target predicate.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.helpers.TargetHelper;

/**
 * Inverts the predicate's answer inside {@code getEntitiesAroundCircle}, so that the entities it
 * accepts are the ones kept.
 */
@Mixin(value = TargetHelper.class, remap = false)
public abstract class TargetHelperMixin {
    /**
     * Replaces each call to TargetPredicate.test inside getEntitiesAroundCircle. The predicate and
     * both of its arguments arrive as parameters.
     */
    @Redirect(method = "getEntitiesAroundCircle",
              at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/damagesources/TargetPredicate;test(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/Entity;)Z"))
    private static boolean akumalib$keepWhatThePredicateAccepts(TargetPredicate predicate, LivingEntity entity, Entity target) {
        // The predicate is evaluated under both settings, so it still runs exactly once per
        // redirected call.
        boolean matches = predicate.test(entity, target);
        // With combatChecks on, a predicate answer of true returns false to the caller and false
        // returns true. With it off, the answer passes through unchanged.
        return BaseModFixes.combatChecks ? !matches : matches;
    }
}
