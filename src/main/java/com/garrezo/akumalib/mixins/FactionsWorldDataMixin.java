/*
 * Changes updateCrewJollyRoger while BaseModFixes.packetChecks is set. The incoming JollyRoger is
 * first stored on the crew, and every setDetail call the method makes passes null in place of its
 * element. With the flag off, the redirected calls run unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;
import xyz.pixelatedw.mineminenomi.api.crew.JollyRogerElement;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;

@Mixin(
        value = {FactionsWorldData.class},
        remap = false
)
public abstract class FactionsWorldDataMixin {
    @Inject(
            method = {"updateCrewJollyRoger"},
            at = {@At("HEAD")}
    )
    private void akumalib$judgeOnTheNewFlag(ServerPlayer player, Crew crew, JollyRoger jollyRoger, CallbackInfo info) {
        if (BaseModFixes.packetChecks) {
            // This runs at HEAD, so the crew already holds the new flag object before the original
            // body starts.
            crew.setJollyRoger(jollyRoger);
        }

    }

    // Replaces each call to JollyRoger.setDetail inside updateCrewJollyRoger. The receiver and
    // slot index are kept, and the boolean that setDetail returns is handed back to the original
    // code.
    @Redirect(
            method = {"updateCrewJollyRoger"},
            at = @At(
                    value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/crew/JollyRoger;setDetail(ILxyz/pixelatedw/mineminenomi/api/crew/JollyRogerElement;)Z"
            )
    )
    private boolean akumalib$removeTheLockedDetail(JollyRoger jollyRoger, int detailPos, JollyRogerElement element) {
        // While packetChecks is on, setDetail receives null no matter which element the original
        // passed.
        return jollyRoger.setDetail(detailPos, BaseModFixes.packetChecks ? null : element);
    }
}
