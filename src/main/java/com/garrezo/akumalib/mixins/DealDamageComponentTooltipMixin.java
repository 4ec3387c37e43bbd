/*
 * Runs at the end of DealDamageComponentTooltip.generate and may overwrite the DAMAGE entry stored
 * in the tooltip. The consumer that configured that entry is replayed on a fresh
 * DealDamageComponentTooltip. Its min, max and percentage are then read through
 * DealDamageComponentTooltipAccessor.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.SizeTooltips;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.DealDamageComponentTooltip;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;

@Mixin(value = DealDamageComponentTooltip.class, remap = false)
public abstract class DealDamageComponentTooltipMixin {

    // replaces the damage line with size- and awakening-adjusted values; percentage damage is left as is
    @Inject(method = "generate", at = @At("TAIL"))
    private static void akumalib$sizeRange(AbilityTooltip tooltip, Consumer<DealDamageComponentTooltip> expanded, CallbackInfo ci) {
        IAbility ability = tooltip.getAbility();
        float[] bounds = SizeTooltips.range(tooltip.getPlayer(), ability, AkumaSize.Family.DAMAGE);
        float awakened = Awakenings.damageFactor(tooltip.getPlayer(), ability);
        // With no change from size or awakening, the tooltip keeps the entry generate produced.
        if (SizeTooltips.unchanged(bounds) && awakened == 1.0F) return;

        DealDamageComponentTooltip vanilla = new DealDamageComponentTooltip();
        // Replaying the consumer on a new instance recovers the configured values, while the
        // stored entry stays a separate object.
        expanded.accept(vanilla);
        DealDamageComponentTooltipAccessor parsed = (DealDamageComponentTooltipAccessor) vanilla;
        // Any positive percentage leaves the original line in place, even when size or awakening
        // would change the numbers.
        if (parsed.akumalib$percentage() > 0) {
            return;
        }

        DealDamageComponent damage = ability.getComponent(ModAbilityComponents.DAMAGE.get()).orElse(null);
        // Setting DAMAGE again replaces the entry from generate. Values get the same 0.4 display
        // scale as DealDamageComponentLineMixin, so 5 to 15 shows as 2 to 6.
        tooltip.set(ModAbilityComponents.DAMAGE.get(), SizeTooltips.line(ModI18nAbilities.DESCRIPTION_STAT_NAME_DAMAGE,
                parsed.akumalib$min() * 0.4F, parsed.akumalib$max() * 0.4F,
                damage == null ? null : damage.getBonusManager(), bounds, null, awakened));
    }
}
