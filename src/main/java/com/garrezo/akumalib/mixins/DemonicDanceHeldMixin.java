/*
 * Redirects the teleport that Demonic Dance's continuity tick applies to the held entity, adding a
 * horizontal offset computed from the user by SizeGrabs.heldOutward. The base mod's x, y and z are
 * kept; only the offset's x and z components are added, so the height is unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeGrabs;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.abilities.mandemontactics.DemonicDanceAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Pushes the body held by Demonic Dance outward from the user, so it stays outside a resized user.
 */
@Mixin(value = DemonicDanceAbility.class, remap = false)
public abstract class DemonicDanceHeldMixin {

    /**
     * The user and ability parameters are tickContinuityEvent's own arguments, captured after the
     * teleport call's arguments.
     */
    @Redirect(
            method = "tickContinuityEvent",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;teleportTo(DDD)V", remap = true),
            remap = false)
    private void akumalib$heldOutward(Entity entity, double x, double y, double z, LivingEntity user, IAbility ability) {
        Vec3 away = SizeGrabs.heldOutward(user);
        entity.m_6021_(x + away.f_82479_, y, z + away.f_82481_);
    }
}
