/*
 * While the abilityDataReads setting is on, answers AbilityDataBase's lookups straight from its
 * unlocked, passive and equipped collections with plain loops; with it off the hooks return and
 * the original methods run. Each lookup skips null entries, matches by equals on the ability core
 * and returns the first match in iteration order. akumalib$holdsNoAbility serves
 * AbilityDataQuickRead callers such as the capability tick and is not gated by the setting.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.AbilityDataQuickRead;

import java.util.HashSet;
import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase;

/**
 * Answers the ability data reads by walking the unlocked, passive and equipped
 * abilities in place, skipping empty entries.
 */
@Mixin(value = AbilityDataBase.class, remap = false)
public abstract class AbilityDataReadsMixin implements AbilityDataQuickRead {

    @Shadow
    private Set<AbilityCoreUnlockWrapper<?>> unlockedAbilities;

    @Shadow
    private Set<IAbility> passiveAbilities;

    @Shadow
    private IAbility[] activeAbilities;

    /**
     * This is true only when the passive set is empty and every equipped slot is null. Unlocked
     * abilities are not looked at, so data with unlocked but unequipped abilities still counts as
     * holding none.
     */
    @Override
    public boolean akumalib$holdsNoAbility() {
        // Any passive entry, even a null one, makes this false.
        if (!this.passiveAbilities.isEmpty()) {

            return false;
        }

        for (IAbility equippedAbility : this.activeAbilities) {
            if (equippedAbility != null) {
                return false;
            }
        }

        return true;
    }

    @Inject(method = "hasUnlockedAbility", at = @At("HEAD"), cancellable = true)
    private void akumalib$hasUnlockedInPlace(AbilityCore<?> ability, CallbackInfoReturnable<Boolean> cir) {
        if (!BaseModFixes.abilityDataReads) {
            return;
        }
        // A null wrapper is skipped. For example, a set of {null, wrapper of core A} asked for A
        // returns true at the second entry.
        for (AbilityCoreUnlockWrapper<?> unlockedAbility : this.unlockedAbilities) {
            if (unlockedAbility != null && unlockedAbility.getAbilityCore().equals(ability)) {
                cir.setReturnValue(true);
                return;
            }
        }
        // After a full walk, including over an empty set, the answer is false, so the original
        // method never runs while the setting is on.
        cir.setReturnValue(false);
    }

    @Inject(method = "hasPassiveAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;)Z", at = @At("HEAD"), cancellable = true)
    private void akumalib$hasPassiveInPlace(AbilityCore<?> ability, CallbackInfoReturnable<Boolean> cir) {
        if (BaseModFixes.abilityDataReads) {

            // This is true when a passive ability with an equal core exists; it reuses the walk
            // behind getPassiveAbility.
            cir.setReturnValue(this.akumalib$passive(ability) != null);
        }
    }

    @Inject(method = "getPassiveAbility", at = @At("HEAD"), cancellable = true)
    private void akumalib$getPassiveInPlace(AbilityCore<?> ability, CallbackInfoReturnable<IAbility> cir) {
        if (BaseModFixes.abilityDataReads) {

            // This may set null, which the caller receives as "not found".
            cir.setReturnValue(this.akumalib$passive(ability));
        }
    }

    @Inject(method = "hasEquippedAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;)Z", at = @At("HEAD"), cancellable = true)
    private void akumalib$hasEquippedInPlace(AbilityCore<?> ability, CallbackInfoReturnable<Boolean> cir) {
        if (BaseModFixes.abilityDataReads) {

            // This is true when an equipped slot holds an ability with an equal core.
            cir.setReturnValue(this.akumalib$equipped(ability) != null);
        }
    }

    @Inject(method = "getEquippedAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;)Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;", at = @At("HEAD"), cancellable = true)
    private void akumalib$getEquippedInPlace(AbilityCore<?> ability, CallbackInfoReturnable<IAbility> cir) {
        if (BaseModFixes.abilityDataReads) {

            cir.setReturnValue(this.akumalib$equipped(ability));
        }
    }

    /**
     * Collects the passive and equipped abilities, leaving out the empty
     * ({@code null}) slots.
     */
    @Inject(method = "getEquippedAndPassiveAbilities()Ljava/util/Set;", at = @At("HEAD"), cancellable = true)
    private void akumalib$allWithoutTheEmptySlots(CallbackInfoReturnable<Set<IAbility>> cir) {
        if (!BaseModFixes.abilityDataReads) {

            return;
        }

        // A fresh HashSet is built on each call. An ability that is both passive and equipped
        // appears once, as decided by its equals and hashCode.
        Set<IAbility> abilities = new HashSet<>();

        for (IAbility passive : this.passiveAbilities) {
            if (passive != null) {
                abilities.add(passive);
            }
        }

        for (IAbility active : this.activeAbilities) {
            if (active != null) {
                abilities.add(active);
            }
        }

        // Empty slots never reach the set, so callers need no null checks on its elements.
        cir.setReturnValue(abilities);
    }

    /**
     * Returns the first passive ability whose core equals the given one, or null when none does.
     */
    @Unique
    private IAbility akumalib$passive(AbilityCore<?> ability) {
        for (IAbility passiveAbility : this.passiveAbilities) {
            if (passiveAbility != null && passiveAbility.getCore().equals(ability)) {
                return passiveAbility;
            }
        }
        return null;
    }

    /**
     * Returns the ability in the lowest-index slot whose core equals the given one, or null when
     * none does.
     */
    @Unique
    private IAbility akumalib$equipped(AbilityCore<?> ability) {
        for (IAbility activeAbility : this.activeAbilities) {
            if (activeAbility != null && activeAbility.getCore().equals(ability)) {
                return activeAbility;
            }
        }
        return null;
    }
}
