/*
 * Each time AbilityTooltipsHelper builds a required-form tooltip, the tooltip's ability and the
 * array of required MorphInfo entries are handed to SizeTooltips.required. This happens before the
 * original method produces any text.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeTooltips;

import net.minecraftforge.registries.RegistryObject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityTooltipsHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

/**
 * Mixin {@code @Mixin(AbilityTooltipsHelper.class)}: las formas requeridas por una
 * habilidad se registran en {@link SizeTooltips} al generar su tooltip.
 */
@Mixin(value = AbilityTooltipsHelper.class, remap = false)
public abstract class AbilityTooltipsHelperMixin {

    @Inject(method = "generateRequiredMorphTooltip", at = @At("HEAD"))
    private static void akumalib$learnForms(AbilityTooltip tooltip, RegistryObject<MorphInfo>[] abilities, CallbackInfo ci) {
        // The ability is taken from the tooltip itself. The parameter named abilities is actually
        // the MorphInfo registry array, and it is passed on unchanged.
        SizeTooltips.required(tooltip.getAbility(), abilities);
    }
}
