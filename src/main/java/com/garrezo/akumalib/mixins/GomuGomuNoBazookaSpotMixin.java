/*
 * Rescales the vector from the stored local this hook targets in the Gomu Gomu no Bazooka
 * ability's endChargeEvent, so that its larger absolute f_82479_ or f_82481_ component equals what
 * AkumaSpawnSize.fromSide returns.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoBazookaAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = GomuGomuNoBazookaAbility.class, remap = false)
public abstract class GomuGomuNoBazookaSpotMixin {

    @ModifyVariable(method = "endChargeEvent",
            at = @At(value = "STORE", ordinal = 2),
            ordinal = 0,
            require = 0)
    private Vec3 akumalib$fromTheSide(Vec3 blast, LivingEntity entity, IAbility ability) {
        // For a vector with f_82479_ 3 and f_82481_ -4, side is 4; if fromSide returns 6, the
        // vector is scaled by 1.5. A side of zero returns the vector unchanged rather than
        // dividing by zero.
        double side = Math.max(Math.abs(blast.f_82479_), Math.abs(blast.f_82481_));
        return side <= 0.0D ? blast : blast.m_82490_(AkumaSpawnSize.fromSide(entity, ability, side) / side);
    }
}
