/*
 * Redirects the getEquippedAndPassiveAbilities call inside a lambda of AbilityCapability's tick.
 * Data that reports holding no passive or equipped ability then yields an empty set and none is
 * built. Only data implementing AbilityDataQuickRead, with the abilityDataReads setting on, takes
 * the short path; all other data goes to the original call.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.AbilityDataQuickRead;

import java.util.Collections;
import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Gives the capability tick an empty set when the ability data holds no
 * ability at all, so nothing has to be collected.
 */
@Mixin(value = AbilityCapability.class, remap = false)
public abstract class AbilityCapabilityMixin {

    /**
     * require = 0 keeps loading from failing when no matching call is found; the redirect then
     * applies nowhere.
     */
    @Redirect(method = "lambda$tick$1(Lnet/minecraft/world/entity/LivingEntity;Lxyz/pixelatedw/mineminenomi/data/entity/ability/IAbilityData;)V",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/data/entity/ability/IAbilityData;getEquippedAndPassiveAbilities()Ljava/util/Set;"),
            require = 0)
    private static Set<IAbility> akumalib$nothingToTick(IAbilityData data) {
        // Returns the shared immutable empty set rather than a new one.
        if (BaseModFixes.abilityDataReads && data instanceof AbilityDataQuickRead read && read.akumalib$holdsNoAbility()) {
            return Collections.emptySet();
        }
        return data.getEquippedAndPassiveAbilities();
    }
}
