package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraftforge.network.PlayMessages;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clamps the spawn message's velocity components after construction so that they fit the short
 * they are written as; everything else on the message is untouched.
 */
@Mixin(value = PlayMessages.SpawnEntity.class, remap = false)
public abstract class SpawnEntityMessageMixin {
    /**
     * The final fields are made writable here so that the constructor hook can overwrite the
     * values it set.
     */
    @Shadow
    @Mutable
    @Final
    private int velX;
    @Shadow
    @Mutable
    @Final
    private int velY;
    @Shadow
    @Mutable
    @Final
    private int velZ;

    /**
     * Matches every constructor, so messages built in any way are clamped once their fields are
     * set.
     */
    @Inject(method = "<init>*", at = @At("RETURN"), remap = false)
    private void akumalib$fitInAShort(CallbackInfo info) {
        // Each component is clamped on its own, so a clamped X leaves Y and Z as they were.
        velX = BaseModFixes.motionShort(velX);
        velY = BaseModFixes.motionShort(velY);
        velZ = BaseModFixes.motionShort(velZ);
    }
}
