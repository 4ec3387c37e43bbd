/*
 * Replaces the line from DealDamageComponent's static getTooltip with a lambda evaluated per
 * player and ability. The lambda computes DAMAGE-family size bounds and the awakening factor.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.SizeTooltips;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;

// Wraps the damage line so it shows size- and awakening-adjusted values when they differ.
@Mixin(value = DealDamageComponent.class, remap = false)
public abstract class DealDamageComponentLineMixin {

    @Inject(method = "getTooltip(FF)Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityDescriptionLine$IDescriptionLine;", at = @At("RETURN"), cancellable = true)
    private static void akumalib$sizeRange(float minDamage, float maxDamage, CallbackInfoReturnable<AbilityDescriptionLine.IDescriptionLine> cir) {
        // Captured before setReturnValue so the fallback expands the original line, not the
        // wrapper.
        AbilityDescriptionLine.IDescriptionLine inner = cir.getReturnValue();
        cir.setReturnValue((player, ability) -> {
            float[] bounds = SizeTooltips.range(player, ability, AkumaSize.Family.DAMAGE);
            float awakened = Awakenings.damageFactor(player, ability);
            // The original text is used only when both checks pass. A size change alone, or an
            // awakening factor other than 1, triggers the rebuilt line.
            if (SizeTooltips.unchanged(bounds) && awakened == 1.0F) {
                return inner.expand(player, ability);
            }
            // A missing DAMAGE component yields null, and the line is then built without a bonus
            // manager.
            DealDamageComponent damage = ability.getComponent(ModAbilityComponents.DAMAGE.get()).orElse(null);
            // Min and max are scaled by 0.4 for display, so 10 to 25 shows as 4 to 10.
            // DealDamageComponentTooltipMixin applies the same factor.
            return SizeTooltips.line(ModI18nAbilities.DESCRIPTION_STAT_NAME_DAMAGE, minDamage * 0.4F, maxDamage * 0.4F,
                    damage == null ? null : damage.getBonusManager(), bounds, null, awakened);
        });
    }
}
