/*
 * At the return of every ClientboundAddEntityPacket constructor, three int fields are rewritten
 * through BaseModFixes.motionShort. Every packet therefore carries the adjusted values whichever
 * constructor built it.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Las componentes de movimiento del paquete de alta de entidad se ajustan con
 * {@link BaseModFixes#motionShort} tras cada constructor.
 */
@Mixin(ClientboundAddEntityPacket.class)
public abstract class AddEntityPacketMixin {

    @Mutable @Shadow @Final private int f_131461_;
    @Mutable @Shadow @Final private int f_131462_;
    @Mutable @Shadow @Final private int f_131463_;

    /**
     * The <init>* selector matches every constructor. Each field goes through motionShort on its
     * own and the result is written back to it.
     */
    @Inject(method = "<init>*", at = @At("RETURN"))
    private void akumalib$fitInAShort(CallbackInfo ci) {
        this.f_131461_ = BaseModFixes.motionShort(this.f_131461_);
        this.f_131462_ = BaseModFixes.motionShort(this.f_131462_);
        this.f_131463_ = BaseModFixes.motionShort(this.f_131463_);
    }
}
