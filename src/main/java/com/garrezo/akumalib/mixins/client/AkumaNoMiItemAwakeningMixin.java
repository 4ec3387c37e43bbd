package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.abilities.Awakenings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Hides awakening abilities from the devil fruit item's tooltip.
 */
@Mixin(AkumaNoMiItem.class)
public abstract class AkumaNoMiItemAwakeningMixin {

    // Only the tooltip's own check is redirected; isVisibleInTooltips itself is left unchanged.
    @Redirect(method = "appendHoverText", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;isVisibleInTooltips()Z", remap = false))
    private boolean akumalib$withoutAwakening(AbilityCore<?> core) {
        // Awakenings stay hidden even when their core is otherwise visible in tooltips.
        return core.isVisibleInTooltips() && !Awakenings.isAwakening(core);
    }
}
