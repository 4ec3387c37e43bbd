/*
 * Wraps the first boolean written in NuProjectileEntity's spawn data. While the crash guards are
 * on, this flag is always written as true and an int always follows it. The shadowed self field
 * decides whether the wrapper writes -1 itself or leaves the id to the original method after the
 * flag. With the guards off, the write is passed through untouched.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.network.FriendlyByteBuf;
import io.netty.buffer.ByteBuf;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * THE ID ALWAYS FOLLOWS
 *
 * <p>{@link xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity#writeSpawnData}
 * writes a flag before the followed entity's id. With the crash guards on, the flag is
 * always written as {@code true}, and when there is no id to follow it, {@code -1} is
 * written in its place, so the reader always finds an id after the flag.
 */
@Mixin(NuProjectileEntity.class)
public abstract class NuProjectileSpawnDataMixin {
    /**
     * Shadow of the projectile's followed entity. It is only read here, to tell whether an id will
     * come after the flag.
     */
    @Shadow
    private LivingEntity self;

    @WrapOperation(method = "writeSpawnData", at = @At(value = "INVOKE", ordinal = 0,
            target = "Lnet/minecraft/network/FriendlyByteBuf;writeBoolean(Z)Lio/netty/buffer/ByteBuf;"))
    private ByteBuf akumalib$anIdAlwaysFollows(FriendlyByteBuf buf, boolean wrotePayload,
                                                       Operation<ByteBuf> original) {
        // With the guards off, the call runs exactly as written, including the flag's original
        // value.
        if (!BaseModFixes.crashGuards) {
            return original.call(buf, wrotePayload);
        }
        // The flag is forced to true so the reader always goes on to read an int after it.
        ByteBuf out = original.call(buf, true);
        // Either condition writes -1. For example, wrotePayload false gives true then -1.
        // wrotePayload true with a non-null self gives just true, and the rest is left to the
        // original code.
        if (!wrotePayload || self == null) {
            buf.writeInt(-1);
        }
        // Returns the buffer the original writeBoolean returned, so the wrapped call's result is
        // unchanged.
        return out;
    }
}
