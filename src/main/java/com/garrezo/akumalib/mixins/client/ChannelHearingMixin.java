/*
 * After vanilla sets linear attenuation on a sound channel, a positive SizeHearing.fullVolume
 * replaces the source's OpenAL reference distance. The source's maximum distance is then pushed
 * out by the same amount.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.events.client.SizeHearing;
import com.mojang.blaze3d.audio.Channel;

import org.lwjgl.openal.AL10;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extends the full-volume range and the maximum distance of linearly attenuated sources by
 * {@link SizeHearing#fullVolume}.
 */
@Mixin(Channel.class)
public abstract class ChannelHearingMixin {

    /**
     * The OpenAL source name this channel wraps, which alSourcef takes as its first argument.
     */
    @Shadow @Final private int f_83642_;

    @Inject(method = "linearAttenuation", at = @At("TAIL"))
    private void akumalib$fullVolumeFurther(float maxDistance, CallbackInfo callback) {
        float fullVolume = SizeHearing.fullVolume;
        // Zero or negative leaves vanilla's settings untouched; for example, maxDistance 16 with
        // fullVolume 4 gives a reference distance of 4 and a maximum of 20.
        if (fullVolume > 0) {
            AL10.alSourcef(f_83642_, AL10.AL_REFERENCE_DISTANCE, fullVolume);
            AL10.alSourcef(f_83642_, AL10.AL_MAX_DISTANCE, maxDistance + fullVolume);
        }
    }
}
