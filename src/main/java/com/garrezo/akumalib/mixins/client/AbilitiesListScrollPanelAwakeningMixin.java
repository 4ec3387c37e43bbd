/*
 * Swaps the category predicates used inside the scroll panel's two constructor lambdas for
 * Awakenings-wrapped versions, so the panel groups abilities the same way as the screen's tabs.
 * One lambda filters ability cores and the other filters ability instances. Both targets are
 * synthetic lambda names, and require = 0 lets the mixin apply without failing if either does not
 * match.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.abilities.Awakenings;

import java.util.function.Predicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.ui.panel.AbilitiesListScrollPanel;

/**
 * Applies the same awakening-aware tab filters to the ability list panel.
 */
@Mixin(value = AbilitiesListScrollPanel.class, remap = false)
public abstract class AbilitiesListScrollPanelAwakeningMixin {

    @Redirect(method = "lambda$new$0(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCategory;Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;)Z", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCategory;isCorePartofCategory()Ljava/util/function/Predicate;"), require = 0)
    private static Predicate<AbilityCore<?>> akumalib$actives(AbilityCategory category) {
        // Core-based filter: the category's isCorePartofCategory predicate is passed to
        // Awakenings.coresInTab, as in the screen's init.
        return Awakenings.coresInTab(category, category.isCorePartofCategory());
    }

    @Redirect(method = "lambda$new$1(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCategory;Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;)Z", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCategory;isAbilityPartofCategory()Ljava/util/function/Predicate;"), require = 0)
    private static Predicate<IAbility> akumalib$passives(AbilityCategory category) {
        // Instance-based counterpart: isAbilityPartofCategory is wrapped through
        // Awakenings.abilitiesInTab.
        return Awakenings.abilitiesInTab(category, category.isAbilityPartofCategory());
    }
}
