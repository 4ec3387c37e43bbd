package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeTooltips;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.CooldownComponentTooltip;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Body size on the cooldown tooltip: after generate, the cooldown figures are read
 * from a fresh tooltip and, if SizeTooltips gives a line for them, that line is set
 * as the cooldown entry.
 */
@Mixin(value = CooldownComponentTooltip.class, remap = false)
public abstract class CooldownComponentTooltipFiguresMixin {

    /**
     * Runs at TAIL, so the size line overwrites the cooldown entry generate has just set.
     */
    @Inject(method = "generate", at = @At("TAIL"))
    private static void akumalib$sizeLine(AbilityTooltip tooltip,
            Consumer<CooldownComponentTooltip> modifier, CallbackInfo ci) {
        // A fresh tooltip is filled through the same modifier, because the static method has no
        // instance holding the figures.
        CooldownComponentTooltip tmp = new CooldownComponentTooltip();
        modifier.accept(tmp);
        CooldownComponentTooltipFiguresAccessor figures = (CooldownComponentTooltipFiguresAccessor) tmp;
        Component line = SizeTooltips.cooldownLine(tooltip.getPlayer(), tooltip.getAbility(),
                figures.akumalib$min(), figures.akumalib$max());
        // A null line keeps the original cooldown entry.
        if (line != null) {
            tooltip.set(ModAbilityComponents.COOLDOWN.get(), line);
        }
    }

}
