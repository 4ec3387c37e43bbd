package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeServerParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

/**
 * Scales server-sent particles with the size of whatever emits them.
 */
@Mixin(value = WyHelper.class, remap = false)
public abstract class WyHelperParticlesSizeMixin
{

    /**
     * When the scale at the position is above one, the spread and the count are scaled and the
     * particles are sent again through {@link SizeServerParticles#send}, cancelling the original
     * call.
     */
    @Inject(method = "spawnParticles(Lnet/minecraft/core/particles/ParticleOptions;Lnet/minecraft/server/level/ServerLevel;DDDFFFI)V",
            at = @At("HEAD"), cancellable = true)
    private static void akumalib$grown(ParticleOptions type, ServerLevel world, double posX, double posY, double posZ,
            float offsetX, float offsetY, float offsetZ, int particleCount, CallbackInfo ci)
    {
        // A count of zero is left alone, since scaling it would change its meaning in the particle
        // packet.
        float scale = particleCount == 0 ? 1.0F : SizeServerParticles.factor(posX, posY, posZ);

        if (scale > 1.0F)
        {
            // The call recurses into spawnParticles inside send; SizeServerParticles has to keep
            // this nested call at a scale no greater than one, or it would recurse without end.
            SizeServerParticles.send(() ->
            {
                WyHelper.spawnParticles(type, world, posX, posY, posZ, offsetX * scale, offsetY * scale,
                        offsetZ * scale, SizeServerParticles.count(particleCount, scale));

                return null;
            });

            // Cancelling only after the sized send keeps the particles from being sent twice.
            ci.cancel();
        }
    }
}
