/*
 * The cooldown text is chosen when the tooltip line is expanded for a given player and ability,
 * not when getTooltip runs. The line getTooltip returns is captured and replaced by a lambda that
 * decides each time it is expanded.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeTooltips;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

// Wraps the cooldown line so a size-adjusted line replaces it when there is one.
@Mixin(value = CooldownComponent.class, remap = false)
public abstract class CooldownComponentTooltipLineMixin {

    @Inject(method = "getTooltip(FF)Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityDescriptionLine$IDescriptionLine;", at = @At("RETURN"), cancellable = true)
    private static void akumalib$sizeLine(float min, float max, CallbackInfoReturnable<AbilityDescriptionLine.IDescriptionLine> cir) {
        // Capture the original line before setReturnValue. After that call, getReturnValue yields
        // the wrapper itself.
        AbilityDescriptionLine.IDescriptionLine inner = cir.getReturnValue();
        cir.setReturnValue((player, ability) -> {
            Component line = SizeTooltips.cooldownLine(player, ability, min, max);
            // A null from cooldownLine means no size-adjusted text applies, so the captured line
            // is expanded as it was. The min and max cooldown values are captured from the
            // getTooltip call.
            return line != null ? line : inner.expand(player, ability);
        });
    }
}
