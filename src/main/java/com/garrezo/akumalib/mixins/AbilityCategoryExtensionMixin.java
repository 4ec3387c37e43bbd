/*
 * Extends the AbilityCategory enum at run time. After the enum's static initialiser finishes, the
 * mixin copies the backing $VALUES array into a list and appends AWAKENING and PROFESSION. It
 * builds each one by calling the enum's private constructor through an invoker, then writes the
 * longer array back, so values() returns the added categories too.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.api.professions.talents.ProfessionAbilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;

/**
 * Adds the Awakening and Profession tabs to the ability categories.
 */
@Mixin(value = AbilityCategory.class, remap = false)
public abstract class AbilityCategoryExtensionMixin {

    @Shadow @Final @Mutable private static AbilityCategory[] $VALUES;

    @Invoker("<init>")
    private static AbilityCategory akumalib$create(String name, int ordinal, Function<Player, ResourceLocation> icon) {
        // Mixin replaces this body with the real constructor call, so this line runs only if the
        // invoker was never applied.
        throw new AssertionError();
    }

    /**
     * TAIL ensures the enum's own constants and $VALUES already exist before anything is appended.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void akumalib$addTabs(CallbackInfo info) {
        List<AbilityCategory> tabs = new ArrayList<>(Arrays.asList($VALUES));
        akumalib$add(tabs, "AWAKENING", player -> Awakenings.tabIcon(player));
        akumalib$add(tabs, "PROFESSION", player -> ProfessionAbilities.icon(player));
        $VALUES = tabs.toArray(new AbilityCategory[0]);
    }

    /** Appends the category at the end, unless one with that name already exists. */
    private static void akumalib$add(List<AbilityCategory> tabs, String name,
                                     Function<Player, ResourceLocation> icon) {
        // Checking by name keeps the step from adding a duplicate constant if the category already
        // exists.
        if (tabs.stream().noneMatch(tab -> tab.name().equals(name))) {
            // The ordinal is the current list size, which keeps ordinals contiguous. With 5
            // original constants, AWAKENING gets 5 and PROFESSION gets 6.
            tabs.add(akumalib$create(name, tabs.size(), icon));
        }
    }
}
