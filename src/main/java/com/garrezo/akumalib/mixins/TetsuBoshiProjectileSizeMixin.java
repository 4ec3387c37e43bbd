/*
 * Scales the spikes that a Tetsu Boshi shot leaves on a block hit to the shot's own size. Both
 * hooks read that size from the same projectile through AkumaSpawnSize. The -2 and 2 constants of
 * onBlockImpactEvent are multiplied by it, and each SpikeEntity created there inherits it just
 * before it is added to the level.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import xyz.pixelatedw.mineminenomi.entities.SpikeEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.sniper.TetsuBoshiProjectile;

@Mixin(value = TetsuBoshiProjectile.class, remap = false)
public abstract class TetsuBoshiProjectileSizeMixin {

    @ModifyConstant(method = "onBlockImpactEvent",
        constant = {@Constant(intValue = -2), @Constant(intValue = 2)})
    private int akumalib$spreadByTheShot(int range, BlockHitResult hit) {
        // Math.round turns the float product back into an int: at a size of 1.6, 2 becomes
        // round(3.2) = 3 and -2 becomes round(-3.2) = -3.
        return Math.round(range * AkumaSpawnSize.get((TetsuBoshiProjectile) (Object) this));
    }

    /**
     * CAPTURE_FAILHARD needs the locals to match (int, double, double, SpikeEntity) exactly, or
     * the mixin fails to apply.
     */
    @Inject(method = "onBlockImpactEvent", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z",
        remap = true), locals = LocalCapture.CAPTURE_FAILHARD, remap = false)
    private void akumalib$asBigAsTheShot(BlockHitResult hit, CallbackInfo cb, int i, double x,
                                         double y, SpikeEntity spike) {
        // Running before addFreshEntity means the spike already has its size when it enters the
        // level.
        AkumaSpawnSize.inherit(spike, (TetsuBoshiProjectile) (Object) this);
    }
}
