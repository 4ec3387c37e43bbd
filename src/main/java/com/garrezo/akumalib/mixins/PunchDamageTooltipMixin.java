/*
 * Adds an awakening-scaled punch damage line at the end of PunchDamageTooltip.generate. It fills a
 * fresh tooltip from the same consumer, reads min, max and percentage through
 * PunchDamageTooltipAccessor, and sets a line under key 500 through SizeTooltips.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.util.SizeTooltips;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.PunchDamageTooltip;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;

/**
 * THE FANG SHOWS HIS AWAKENING
 *
 * <p>After {@code PunchDamageTooltip.generate}, measures the punch damage the supplier
 * gives and, when the player's awakening changes it, sets a punch damage line scaled by
 * the awakening factor.
 */
@Mixin(PunchDamageTooltip.class)
public abstract class PunchDamageTooltipMixin {

    @Inject(method = "generate", at = @At("TAIL"))
    private static void akumalib$awakenedPunch(AbilityTooltip tooltip, Consumer<PunchDamageTooltip> stats,
                                               CallbackInfo ci) {
        float factor = Awakenings.damageFactor(tooltip.getPlayer(), tooltip.getAbility());
        // A factor of exactly 1 means the awakening changes nothing, so the tooltip is left as
        // generate made it.
        if (factor == 1) return;

        // The instance generate used is not reachable here, so the consumer fills a new one purely
        // to measure it.
        PunchDamageTooltip base = new PunchDamageTooltip();
        stats.accept(base);
        PunchDamageTooltipAccessor measure = (PunchDamageTooltipAccessor) base;
        // Percentage-based punch damage gets no extra line.
        if (measure.akumalib$percentage() > 0) return;

        // min and max are scaled by 0.4 before being passed along with the factor. For example,
        // min 10 and max 20 with factor 2 pass 4 and 8, plus 2 as the factor. A line already under
        // key 500 is replaced.
        tooltip.set(500, SizeTooltips.line(ModI18nAbilities.DESCRIPTION_STAT_NAME_PUNCH_DAMAGE,
                measure.akumalib$min() * 0.4F, measure.akumalib$max() * 0.4F, null,
                new float[]{1, 1}, null, factor));
    }
}
