/*
 * Wraps the tooltip's set call during ChangeStats tooltip generation so that one more line can be
 * added before the lines are stored. When MorphStats finds a health percent modifier on the
 * ability's ChangeStats component, a max health multiplier line built from that modifier's amount
 * is added at the end. Otherwise the original lines pass through unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.MorphStats;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.ChangeStatsComponentTooltip;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Adds a max health multiplier line to the ChangeStats tooltip when MorphStats finds
 * a health percent modifier on the ability's ChangeStats component.
 */
@Mixin(value = ChangeStatsComponentTooltip.class, remap = false)
public abstract class ChangeStatsComponentTooltipMixin {

    @WrapOperation(method = "generate", at = @At(value = "INVOKE", target =
            "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityTooltip;set(Lxyz/pixelatedw/mineminenomi/api/abilities/components/AbilityComponentKey;Ljava/util/Collection;)V"))
    private static void akumalib$healthPercentLine(AbilityTooltip tooltip, AbilityComponentKey<?> key,
            Collection<Component> lines, Operation<Void> original) {
        // An ability without a ChangeStats component, or one for which healthPercentOf gives null,
        // leaves percent null and the lines untouched.
        AttributeModifier percent = tooltip.getAbility().getComponent(ModAbilityComponents.CHANGE_STATS.get())
                .map(MorphStats::healthPercentOf).orElse(null);
        if (percent != null) {
            // The new line goes into a copy, so the collection the caller passed is not changed.
            List<Component> withLine = new ArrayList<>(lines);
            // The figure shown is 1 plus the amount, with an x sign. An amount of 0.5 shows as
            // x1.5 and counts as a buff, while -0.25 shows as x0.75 and does not.
            withLine.add(new AbilityStat.Builder(Component.m_237115_(
                    Attributes.f_22276_.m_22087_()),
                    (float) (1 + percent.m_22218_()))
                    .withSign("x")
                    .withBuff(percent.m_22218_() > 0)
                    .buildComponent(2));
            lines = withLine;
        }
        // Runs on every path, with either the extended copy or the original lines.
        original.call(tooltip, key, lines);
    }

}
