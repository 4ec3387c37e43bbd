/*
 * Reshapes the ability list screen around awakenings. The tab array that init builds comes from
 * Awakenings.tabOrder instead of the raw category order, and each tab's membership predicate is
 * wrapped by Awakenings.coresInTab. When a tooltip is generated, the local player's SizeBonuses
 * are applied to the ability first. After the tooltip's first add call, a gold awakening line
 * follows if the ability's core is an awakening. Both tooltip hooks use require = 0, so the screen
 * still loads if generateAbilityTooltip does not match.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.events.SizeBonuses;

import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.ui.screens.AbilitiesListScreen;

/**
 * Orders the ability list's tabs through {@link Awakenings} and filters each tab's abilities
 * so awakenings are grouped accordingly.
 */
@Mixin(AbilitiesListScreen.class)
public abstract class AbilitiesListScreenAwakeningMixin {

    /**
     * Every AbilityCategory.values() call inside init is replaced, so anything init builds from
     * that array sees the reordered tabs.
     */
    @Redirect(method = "init", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCategory;values()[Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCategory;", remap = false))
    private AbilityCategory[] akumalib$awakeningAfterFruit() {
        return Awakenings.tabOrder(AbilityCategory.values());
    }

    @Redirect(method = "init", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCategory;isCorePartofCategory()Ljava/util/function/Predicate;", remap = false))
    private Predicate<AbilityCore<?>> akumalib$awakeningTab(AbilityCategory category) {
        // The category's own predicate is handed to Awakenings, which builds the tab filter from
        // it rather than from scratch.
        return Awakenings.coresInTab(category, category.isCorePartofCategory());
    }

    /**
     * Applies the local player's {@link SizeBonuses} to the ability before its tooltip is built.
     */
    @Inject(method = "generateAbilityTooltip", remap = false, at = @At("HEAD"), require = 0)
    private static void akumalib$userBonuses(IAbility ability, AbilityTooltip tooltip, CallbackInfoReturnable<AbilityTooltip> cir) {
        // The client player field is null while no world is joined, and SizeBonuses is only called
        // with a real player and ability.
        if (Minecraft.m_91087_().f_91074_ != null && ability != null) {
            SizeBonuses.applyTo(Minecraft.m_91087_().f_91074_, ability);
        }
    }

    /** Adds a gold line saying that this ability is an awakening. */
    @Inject(method = "generateAbilityTooltip", remap = false, require = 0, at = @At(value = "INVOKE", ordinal = 0, shift = At.Shift.AFTER,
            target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityTooltip;add(ILnet/minecraft/network/chat/Component;)V"))
    private static void akumalib$awakeningLine(IAbility ability, AbilityTooltip tooltip, CallbackInfoReturnable<AbilityTooltip> cir) {
        // Runs right after the first AbilityTooltip.add call in the method, passing 9999 as add's
        // int argument, and only for cores that Awakenings reports as awakenings.
        if (Awakenings.isAwakening(ability.getCore())) {
            tooltip.add(9999, Component.m_237115_("ability.akumalib.awakening").m_130940_(ChatFormatting.GOLD));
        }
    }
}
