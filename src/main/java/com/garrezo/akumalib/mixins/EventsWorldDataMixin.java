/*
 * While BaseModFixes.saveLoad is set, calls m_77762_ on the events world data at the first return
 * of tickEvents.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.world.EventsWorldData;

@Mixin(value = EventsWorldData.class, remap = false)
public abstract class EventsWorldDataMixin {
    /**
     * ordinal = 0 hooks only the first return instruction in tickEvents, so other return paths are
     * left alone. require = 0 lets loading go on if that target is not found, and in that case
     * nothing is injected.
     */
    @Inject(method = "tickEvents", at = @At(value = "RETURN", ordinal = 0), require = 0)
    private void akumalib$saveATriggeredEvent(ServerLevel level, CallbackInfo info) {
        if (BaseModFixes.saveLoad) {
            ((SavedData)(Object)this).m_77762_();
        }
    }
}
