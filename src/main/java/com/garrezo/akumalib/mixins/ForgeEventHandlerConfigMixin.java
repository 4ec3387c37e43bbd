/*
 * Replaces the ServerConfig.updateConfigVersion call in ForgeEventHandler.serverAboutToStart with
 * a loop that retries it when it throws WritingException or ConcurrentModificationException.
 * Retries happen only while BaseModFixes.crashGuards is set, up to TRIES calls with a pause that
 * grows each time. The last failure is rethrown.
 */
package com.garrezo.akumalib.mixins;

import com.electronwill.nightconfig.core.io.WritingException;
import com.garrezo.akumalib.config.BaseModFixes;
import com.mojang.logging.LogUtils;

import java.util.ConcurrentModificationException;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.handlers.ForgeEventHandler;

@Mixin(value = ForgeEventHandler.class, remap = false)
public abstract class ForgeEventHandlerConfigMixin {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * This counts total calls, the first one included. With 10, the pauses are 100 ms times 1
     * through 9, which is 4.5 seconds of waiting before the tenth try.
     */
    private static final int TRIES = 10;

    @Redirect(
            method = {"serverAboutToStart"},
            at = @At(
                    value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/config/ServerConfig;updateConfigVersion()V"
            ),
            remap = false
    )
    private static void akumalib$retryConfigWrite() {
        int attempt = 1;

        while(true) {
            try {
                ServerConfig.updateConfigVersion();
                return;
            } catch (WritingException | ConcurrentModificationException e) {
                // With crashGuards off, the first failure is rethrown at once, just as the call
                // would fail without the redirect.
                if (!BaseModFixes.crashGuards || attempt >= TRIES) {
                    throw e;
                }

                // e.getCause() may be null, and String.valueOf prints that as null instead of
                // throwing.
                LOGGER.warn("Mine Mine no Mi could not write its server config (try {} of {}), trying again: {}", new Object[]{attempt, TRIES, String.valueOf(e.getCause())});

                try {
                    // The pause grows linearly: 100 ms after try 1, 200 ms after try 2, and so on.
                    Thread.sleep(100L * attempt);
                } catch (InterruptedException interrupt) {
                    // The interrupt flag is restored before the config error is rethrown, so code
                    // further up the stack can still see the interruption.
                    Thread.currentThread().interrupt();
                    throw e;
                }

                ++attempt;
            }
        }
    }
}
