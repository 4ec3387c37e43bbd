/*
 * After any constructor of the motion packet returns, passes each of its three int fields through
 * BaseModFixes.motionShort and stores the result back.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientboundSetEntityMotionPacket.class)
public abstract class EntityMotionPacketMixin {
    @Mutable
    @Shadow
    @Final
    private int f_133177_;
    @Mutable
    @Shadow
    @Final
    private int f_133178_;
    @Mutable
    @Shadow
    @Final
    private int f_133179_;

    /**
     * At RETURN the constructor has already stored its own values, so motionShort sees the
     * finished numbers and replaces them.
     */
    @Inject(
            method = "<init>*",
            at = @At("RETURN")
    )
    private void akumalib$fitInAShort(CallbackInfo info) {
        this.f_133177_ = BaseModFixes.motionShort(this.f_133177_);
        this.f_133178_ = BaseModFixes.motionShort(this.f_133178_);
        this.f_133179_ = BaseModFixes.motionShort(this.f_133179_);
    }
}
