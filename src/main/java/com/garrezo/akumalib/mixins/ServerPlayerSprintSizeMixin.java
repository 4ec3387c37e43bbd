/*
 * Scales the exhaustion added during ServerPlayer.checkMovementStatistics by the SPRINT family's
 * body factor. The exhaustion level is stored at HEAD and compared at RETURN. The difference is
 * what the method added, and an extra share of it is caused by hand while the player sprints.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * RUNNING TIRES A HIP MORE THAN A FOOT
 *
 * <p>We take the exhaustion delta around {@code checkMovementStatistics} and, while the
 * player is sprinting, add the part the sprint family's body factor adds to it (or take
 * away the part it removes, for a factor below 1).
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerSprintSizeMixin {

    /**
     * Meaningful only between the HEAD and RETURN injections of a single call.
     */
    @Unique
    private float akumalib$exhaustionBefore;

    @Inject(method = "checkMovementStatistics", at = @At("HEAD"))
    private void akumalib$beforeSprint(CallbackInfo ci) {
        akumalib$exhaustionBefore = ((ServerPlayer) (Object) this).m_36324_().m_150380_();
    }

    @Inject(method = "checkMovementStatistics", at = @At("RETURN"))
    private void akumalib$sprintTires(CallbackInfo ci) {
        ServerPlayer self = (ServerPlayer) (Object) this;
        // A player who is not sprinting keeps the exhaustion the method added, unscaled.
        if (!self.m_20142_()) return;

        float factor = AkumaSize.bodyFactor(self, AkumaSize.Family.SPRINT);
        // delta counts everything added during the call, not only the sprint's share.
        float delta = self.m_36324_().m_150380_() - akumalib$exhaustionBefore;
        // For example, delta 0.1 with factor 1.5 adds a further 0.05. Factor 0.5 passes -0.05.
        // When delta is 0 or less, nothing is added.
        if (factor != 1 && delta > 0) {
            self.m_36399_(delta * (factor - 1));
        }
    }
}
